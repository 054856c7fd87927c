/*
 * Sends callbacks from many unrelated interfaces to one stored target, casting target to the type
 * each callback needs. An instance therefore serves only the callbacks that match its target; any
 * other callback fails with ClassCastException at the cast. Its cue methods turn MP4-embedded
 * WebVTT samples into one cue list, on a timeline with a single event at time 0. The other members
 * pass on menu events, loading and preparation events, method-channel results, event-stream sinks
 * and a one-way binder transaction.
 */
package billing

import actionmenu.ItemClickListener
import android.os.Parcel
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import binder.BaseProxy
import cache.CacheHandle
import callback.ResultCallback
import calls.RemoteInvocation
import channel.EventStreamHandler
import channel.ForwardingSink
import channel.MethodResult
import channel.StreamSink
import media.MediaConstants
import media.TrackSet
import menu.MenuCallback
import menu.MenuModel
import operation.ResultReporter
import payload.ParcelPayload
import processing.ProcessorState
import remote.ServiceClient
import remote.ServiceProxy
import session.SessionRef
import source.LoadCallback
import source.LoadingSource
import source.SourceInfo
import source.TrackGroupList
import stream.StreamOwner
import subtitle.CueParser
import subtitle.CueTimeline
import subtitle.ParseOptions
import subtitle.TimedCueList
import tasks.TaskSource
import text.CueBuilder
import text.TextCue
import util.ByteReader
import util.OutputConsumer
import webvtt.VttCueInfo
import webvtt.VttCueParser
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.UUID

/**
 * Adapter that dispatches the callbacks of several interfaces to [target].
 */
class PluginHandler(var target: Any?) : ResultCallback, io.flutter.plugin.editing.a_2, MenuCallback, ItemClickListener,
    CueTimeline, EventStreamHandler, ResultReporter, CueParser, LoadCallback, RemoteInvocation {

    /**
     * Takes a Kotlin function as the target; onResult casts it back and calls it.
     */
    constructor(function: (Any?) -> Any?) : this(function as Any)

    constructor() : this(null)

    override fun nextEventTimeIndex(timeUs: Long): Int {
        // A negative time gives index 0, the single event; 0 or later gives -1.
        return if (timeUs < 0L) 0 else -1
    }

    /**
     * A sample is a run of top-level boxes, each an 8-byte size and type header followed by size
     * minus 8 body bytes; only vttc boxes become cues, and all cues go out together after the
     * loop.
     */
    override fun parse(sampleData: ByteArray, offset: Int, length: Int, options: ParseOptions, output: OutputConsumer) {
        val vttData = target as ByteReader
        // Bounds the reader at offset+length and starts it at offset; for example, offset 10 and
        // length 40 read bytes 10 through 49.
        vttData.reset(offset + length, sampleData)
        vttData.setPosition(offset)
        val cues = ArrayList<TextCue>()

        while (vttData.bytesLeft() > 0) {
            android.support.v4.media.session.a_2.e("Incomplete Mp4Webvtt Top Level box header found.", vttData.bytesLeft() >= 8)
            // boxSize includes the 8 header bytes, which is why the body length is boxSize - 8.
            val boxSize = vttData.readInt()
            // 'vttc' box
            if (vttData.readInt() == 1987343459) {
                // Child boxes are read until this body is used up; for example, boxSize 60 leaves
                // 52 bytes, and a 20-byte sttg child leaves 32.
                var payloadRemaining = boxSize - 8
                var cueText: CharSequence? = null
                var builder: CueBuilder? = null
                while (payloadRemaining > 0) {
                    android.support.v4.media.session.a_2.e("Incomplete vtt cue box header found.", payloadRemaining >= 8)
                    val childSize = vttData.readInt()
                    val childType = vttData.readInt()
                    payloadRemaining -= 8
                    val payloadLength = childSize - 8
                    // Each child body is decoded as UTF-8 straight from the reader's array before
                    // its type is checked, then skipped, so the next header is next to be read.
                    val payload = String(
                        vttData.data, vttData.position, payloadLength, StandardCharsets.UTF_8
                    )
                    vttData.skipBytes(payloadLength)
                    payloadRemaining -= payloadLength
                    // 'sttg' box: cue settings
                    if (childType == 1937011815) {
                        val info = VttCueInfo()
                        // A later sttg child replaces the builder from an earlier one.
                        VttCueParser.parseCueSettings(payload, info)
                        builder = info.toCueBuilder()
                        continue
                    }
                    // 'payl' box: cue text
                    if (childType == 1885436268) {
                        // Characters up to and including space are trimmed before parsing; a later
                        // payl child replaces earlier text.
                        cueText = VttCueParser.parseCueText(
                            null, payload.trim { it <= ' ' }, Collections.EMPTY_LIST)
                    }
                }
                // A vttc box without a payl child still gives a cue, with empty text.
                if (cueText == null) {
                    cueText = ""
                }
                val cue: TextCue
                // Settings, when present, carry the text with no bitmap; otherwise a default
                // VttCueInfo supplies the layout.
                if (builder != null) {
                    builder.text = cueText
                    builder.bitmap = null
                    cue = builder.build()
                } else {
                    val info = VttCueInfo()
                    info.text = cueText
                    cue = info.toCueBuilder().build()
                }
                cues.add(cue)
                continue
            }
            // Boxes of any other type are skipped by their body length.
            vttData.skipBytes(boxSize - 8)
        }
        output.accept(TimedCueList(-9223372036854775807L, -9223372036854775807L, cues))
    }

    /**
     * Returns true at the first entry whose provider handles the selection, and false if none does
     * or no listener is set; the listener must itself be a PluginHandler whose target is a
     * Toolbar.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).H
        if (listener != null) {
            for (entry in ((listener as PluginHandler).target as Toolbar).O.k_2) {
                if (entry.provider.onItemSelected()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onContinueLoadingRequested(loader: LoadingSource) {
        val optionalModule = target as ProcessorState
        // Passes the ProcessorState itself to its observer, not the loader it was given.
        optionalModule.observer.onContinueLoadingRequested(optionalModule)
    }

    /**
     * The one event sits at time 0, in line with eventTimeCount returning 1.
     */
    override fun eventTime(index: Int): Long {
        android.support.v4.media.session.a_2.f(index == 0)
        return 0L
    }

    override fun onResult(result: Any?) {
        (target as (Any?) -> Any?).invoke(result)
    }

    override fun success(value: Serializable?) {
        (target as MethodResult).success(value)
    }

    override fun cuesAt(timeUs: Long): List<Any?> {
        // From time 0 on, the target list is the cue list; before 0 the result is empty.
        if (timeUs >= 0L) {
            return target as List<Any?>
        }
        return Collections.EMPTY_LIST
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val callback = (target as ActionMenuView).C
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * Every error goes out under the fixed code sqlite_error, with the caller's message and
     * details.
     */
    override fun error(message: String?, details: HashMap<*, *>?) {
        (target as MethodResult).error("sqlite_error", message, details)
    }

    override fun cueReplacementBehavior(): Int {
        return 2
    }

    /**
     * Writes the proxy's interface token, then 0 for a null payload, or 1 followed by the payload,
     * and sends code 1 with flag 1, a one-way call with no reply parcel.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val gmsClient: com.google.android.gms.common.internal.a_2 = client as ServiceClient
        val completion = taskSource as TaskSource
        val proxy: BaseProxy = gmsClient.q() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.descriptor)
        val parcelable = target as ParcelPayload?
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcelable.writeToParcel(parcel, 0)
        }
        // The parcel is recycled even if transact throws; the task result is set only after a send
        // that did not throw.
        try {
            proxy.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        completion.task.setResult(null)
    }

    override fun eventTimeCount(): Int {
        return 1
    }

    /**
     * onListen stores the sink and onCancel clears it, so the state holds a sink only between the
     * two calls.
     */
    override fun onCancel(arguments: Any?) {
        (target as StreamOwner).state.sink = null
    }

    override fun onListen(arguments: Any?, sink: StreamSink) {
        (target as StreamOwner).state.sink = sink as ForwardingSink
    }

    fun onAttach(source: SourceInfo) {
    }

    fun getCache(): CacheHandle? {
        return null
    }

    fun session(): SessionRef {
        return target as SessionRef
    }

    fun schemeUuid(): UUID {
        return MediaConstants.UUID_NIL
    }

    fun cryptoType(): Int {
        return 1
    }

    /**
     * Each call lowers refCount, and only the call that brings it to 0 or below builds the track
     * groups. The groups of all holders are copied, in holder order, into one array; for example,
     * holders with 2 and 3 groups fill indices 0-1 and 2-4.
     */
    fun flush() {
        val optionalModule = target as ProcessorState
        if (--optionalModule.refCount > 0) {
            return
        }
        var totalAudioFormatCount = 0
        for (audioProcessorHolder in optionalModule.holders) {
            audioProcessorHolder.prepare()
            totalAudioFormatCount += audioProcessorHolder.sampleQueue.length
        }
        // The array is sized by the first pass, so the second pass must see the same lengths.
        val audioFormats = arrayOfNulls<TrackSet>(totalAudioFormatCount)
        var concatenatedFormatCount = 0
        for (audioProcessorHolder in optionalModule.holders) {
            audioProcessorHolder.prepare()
            val count = audioProcessorHolder.sampleQueue.length
            var j = 0
            while (j < count) {
                audioProcessorHolder.prepare()
                audioFormats[concatenatedFormatCount] = audioProcessorHolder.sampleQueue.get(j)
                j++
                concatenatedFormatCount++
            }
        }
        optionalModule.combined = TrackGroupList(audioFormats)
        // combined is stored before onPrepared, so the observer can read it at once.
        optionalModule.observer.onPrepared(optionalModule)
    }

    fun onDetach(source: SourceInfo) {
    }

    fun isSupported(mimeType: String?): Boolean {
        return false
    }
}
