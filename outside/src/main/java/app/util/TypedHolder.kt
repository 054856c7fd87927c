/*
 * Packs several unrelated roles into one object: an integer kind, picked by the constructor, fixes
 * what the data field holds and what the size field means. The roles are a flag set, channel
 * items, a connection reader, dialog parameters, a scratch buffer for variable-length numbers, a
 * list of brands and a growable long array. Each method casts data to the type of one kind, so
 * calling it on an instance of another kind throws ClassCastException. The sample stream methods
 * use size as a track index into a StreamPeriod's loaders, and the companion deletes database
 * files.
 */
package app.util

import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Message
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertController.RecycleListView
import androidx.room.D_2
import app.platform.channel.ChannelItem
import buffer.SampleBuffer
import collect.IntList
import dialog.CheckedItemAdapter
import dialog.DialogParams
import dialog.ItemClickListener
import dialog.SimpleAlertDialog
import dispatch.Constants
import dispatch.ScratchBuffer
import driver.ConnectionWrapper
import extractor.ExtractorComponent
import extractor.ExtractorInput
import format.ResultSource
import source.SampleQueue
import source.SampleStream
import sqlite.SqliteConnection
import stream.StreamPeriod
import stream.TrackLoader
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class TypedHolder : SampleStream, ExtractorComponent {
    // Selects which of the merged behaviours this instance provides.
    @JvmField
    var kind: Int
    @JvmField
    var data: Any? = null
    @JvmField
    var size: Int = 0

    /**
     * Stores all three values unchanged, so the caller must pair a kind with the data type that
     * kind's methods cast to.
     */
    constructor(size: Int, kind: Int, data: Any?) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    /**
     * Kind 1 keeps the channel items, and size is stored as given, without checking it against the
     * array length.
     */
    constructor(size: Int, data: Array<ChannelItem>) {
        kind = 1
        this.size = size
        this.data = data
    }

    /**
     * Kind 6: readVarLong peeks into this 8-byte buffer, and size starts at 0 and counts the bytes
     * it consumes.
     */
    constructor() {
        kind = 6
        data = ScratchBuffer(8)
    }

    /**
     * Kind 7: size holds the major brand, and the list is copied so later changes to the caller's
     * array do not show up here; a null or empty array becomes IntList.EMPTY.
     */
    constructor(list: IntArray?, size: Int) {
        kind = 7
        this.size = size
        data = if (list != null) {
            val empty: IntList = IntList.EMPTY
            if (list.size == 0) IntList.EMPTY else IntList(Arrays.copyOf(list, list.size))
        } else {
            IntList.EMPTY
        }
    }

    /**
     * For kind 8 the argument becomes the array capacity and size stays 0 as the element count,
     * e.g. (4, 8) gives four slots and no elements; other kinds store the argument as size and
     * leave data null.
     */
    constructor(size: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> data = LongArray(size)
            else -> this.size = size
        }
    }

    /**
     * Delegates with kind 4 and then sets data, so size is the value given here.
     */
    constructor(data: D_2, size: Int) : this(size, 4) {
        this.data = data
    }

    /**
     * The theme resolved from 0 is kept in size for create(), and the resolved theme is passed
     * through resolveDialogTheme again before it wraps the context.
     */
    constructor(setComponent: Context) {
        kind = 5
        val theme: Int = SimpleAlertDialog.resolveDialogTheme(setComponent, 0)
        data = DialogParams(ContextThemeWrapper(setComponent, SimpleAlertDialog.resolveDialogTheme(setComponent, theme)))
        size = theme
    }

    /**
     * Kind 0 reduces the three flags to size 1 if any is true, otherwise 0.
     */
    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 0
        size = if (first || second || third) 1 else 0
    }

    /**
     * Throws the period's stored error, if one is set, and returns normally otherwise.
     */
    override fun throwPendingError() {
        (data as StreamPeriod).error?.let {
            throw it
        }
    }

    /**
     * Doubles the capacity only when it is full; e.g. size 4 with capacity 4 grows to 8, and the
     * element goes to index 4.
     */
    fun addLong(element: Long) {
        val n: Int = size
        val data: LongArray = data as LongArray
        if (n == data.size) {
            this.data = data.copyOf(n * 2)
        }
        val target: LongArray = this.data as LongArray
        val idx = size++
        target[idx] = element
    }

    /**
     * Grows to whichever is larger, double the capacity or the exact need; e.g. size 3, capacity
     * 4, appending 5 gives newSize 8 and capacity max(8, 8) = 8.
     */
    fun addLongs(a: LongArray) {
        val newSize: Int = size + a.size
        val size: Int = (data as LongArray).size
        if (newSize > size) {
            val data: LongArray = data as LongArray
            this.data = data.copyOf(maxOf(data.size * 2, newSize))
        }
        a.copyInto(
            destination = data as LongArray,
            destinationOffset = this.size,
            startIndex = 0,
            endIndex = a.size
        )
        this.size = newSize
    }

    /**
     * Builds the dialog from kind-5 DialogParams, with the theme stored in size; a custom title
     * view takes precedence, so title and icon apply only without one.
     */
    fun create(): SimpleAlertDialog {
        val data = data as DialogParams
        val builder = SimpleAlertDialog(data.context, size)
        val view = data.customTitleView
        val dialog = builder.controller
        if (view != null) {
            dialog.customTitleView = view
        } else {
            val title = data.title
            if (title != null) {
                dialog.title = title
                dialog.titleView?.let {
                    it.text = title
                }
            }
            val icon = data.icon
            if (icon != null) {
                dialog.icon = icon
                dialog.iconView?.let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(icon)
                }
            }
        }
        data.negativeButtonText?.let {
            // Without a listener the message is null, but
            // the button text is still set.
            val msg: Message? = data.negativeButtonListener?.let { listener ->
                dialog.handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, listener)
            }
            dialog.negativeButtonText = it
            dialog.negativeButtonMessage = msg
        }
        // The list view is inflated only when an adapter is set, and single choice changes both
        // the item layout and the list's choice mode.
        if (data.adapter != null) {
            val result = data.inflater.inflate(dialog.listLayout, null) as RecycleListView
            val resId: Int = if (data.isSingleChoice) dialog.singleChoiceItemLayout else dialog.listItemLayout

            val listAdapter: ListAdapter = if (data.adapter == null) {
                CheckedItemAdapter(
                    data.context, resId, android.R.id.text1, null as Array<Any?>?
                )
            } else {
                data.adapter as ListAdapter
            }
            dialog.adapter = listAdapter
            dialog.checkedItem = data.checkedItem
            if (data.onClickListener != null) {
                result.onItemClickListener =
                    ItemClickListener(data, dialog)
            }
            if (data.isSingleChoice) {
                result.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            dialog.listView = result
        }
        val customView: View? = data.view
        if (customView != null) {
            dialog.view = customView
            dialog.viewSpacingSpecified = false
        }
        // The result is always cancelable, and its cancel and dismiss listeners are cleared; only
        // the key listener comes from the params.
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setOnCancelListener(null)
        builder.setOnDismissListener(null)
        val keyListener = data.onKeyListener
        if (keyListener != null) {
            builder.setOnKeyListener(keyListener)
        }
        return builder
    }

    /**
     * Checks against the element count rather than the array capacity, so slots beyond size are
     * unreachable.
     */
    fun getLong(index: Int): Long {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return (data as LongArray)[index]
    }

    /**
     * Wraps the connection and passes it, with offset and size, to the kind-4 data object.
     */
    @Throws(Exception::class)
    fun readInto(view: SqliteConnection, offset: Int, size: Int) {
        val sink = ConnectionWrapper(view)
        (data as D_2).e(sink, offset, size)
    }

    /**
     * The number of leading zero bits in the first byte gives the count of extra bytes; e.g. 0x41
     * ends the loop at mask 64, so length is 1 and value is 1, and a next byte 0x02 gives (1 shl
     * 8) or 2 = 258. A zero first byte returns Long.MIN_VALUE.
     */
    fun readVarLong(input: ExtractorInput): Long {
        val buffer = data as ScratchBuffer
        input.peekFully(buffer.bytes, 0, 1, false)
        var toInt: Int = buffer.bytes[0].toInt() and 0xFF
        if (toInt == 0) {
            return Long.MIN_VALUE
        }
        var mask: Int = 128
        var length = 0
        while ((toInt and mask) == 0) {
            mask = mask shr 1
            length++
        }
        var value: Long = (toInt and mask.inv()).toLong()
        // Uses peekFully, so the input position does not move; size keeps the running count of
        // bytes read, 2 in the example.
        input.peekFully(buffer.bytes, 1, length, false)
        toInt = 0
        while (toInt < length) {
            value = value shl 8 or (buffer.bytes[toInt + 1].toLong() and 0xFF)
            toInt++
        }
        size += length + 1
        return value
    }

    /**
     * Size is the track index into the period's loaders; while reads are suppressed this returns
     * -3 without touching the queue.
     */
    override fun readData(
        source: ResultSource,
        buffer: SampleBuffer,
        flags: Int,
    ): Int {
        val data = data as StreamPeriod
        if (data.readSuppressed) {
            return -3
        }
        val loader: TrackLoader = data.loaders.get(size) as TrackLoader
        return loader.sampleQueue.read(source, buffer, flags, loader.finished)
    }

    /**
     * Reports not ready while reads are suppressed; otherwise the track's queue decides, given
     * whether its loader has finished.
     */
    override fun isReady(): Boolean {
        val data = data as StreamPeriod
        if (!data.readSuppressed) {
            val loader: TrackLoader = data.loaders.get(size) as TrackLoader
            return loader.sampleQueue.isReady(loader.finished)
        }
        return false
    }

    /**
     * Skips as many samples as the queue allows for the position and returns that count, or 0
     * while suppressed.
     */
    override fun seekToPosition(position: Long): Int {
        val data = data as StreamPeriod
        if (data.readSuppressed) {
            return 0
        }
        val loader: TrackLoader = data.loaders.get(size) as TrackLoader
        val queue: SampleQueue = loader.sampleQueue
        val count: Int = queue.getSkipCount(position, loader.finished)
        queue.skip(count)
        return count
    }

    /**
     * Only kind 7 gets a custom form, with size shown as the major brand and each list value as a
     * compatible brand.
     */
    override fun toString(): String {
       return when (kind) {
            7 -> {
                val data = data as IntList
                val list: MutableList<String> = ArrayList<String>(data.length)
                for (index in 0 until data.length) {
                    android.support.v4.media.session.a_2.m(index, data.length)
                    list.add(Constants.toBrandString(data.values[index]))
                }
                "UnsupportedBrands{major=" + Constants.toBrandString(size) + ", compatible=" + list + "}"
            }

            else -> {
                return super.toString()

            }
        }

    }


    companion object{
        /**
         * Does nothing for ":memory:", whatever its case, or for a blank path; otherwise logs and
         * deletes, and a failed delete is logged instead of thrown.
         */
        @JvmStatic
        fun deleteDatabaseFile(path: String) {
            if (path.equals(":memory:", ignoreCase = true)) return
            // Trim characters up to ' ' from both ends; a blank path is left alone.
            var i = 0
            var trimmingEnd = 0
            var length: Int = path.length - 1
            // For "  a " the front scan stops at i = 2 and sets trimmingEnd, then length steps
            // back from 3 to 2, leaving "a".
            while (i <= length) {
                val isWhitespace = (if (trimmingEnd == 0) path[i] else path[length]) <= ' '
                if (trimmingEnd == 0) {
                    if (!isWhitespace) {
                        trimmingEnd = 1
                    } else {
                        i++
                    }
                } else if (!isWhitespace) {
                    break
                } else {
                    length--
                }
            }
            if (path.subSequence(i, length + 1).toString().length == 0) return
            Log.w("SupportSQLite", "deleting the database file: " + path)
            try {
                SQLiteDatabase.deleteDatabase(File(path))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }
}
