/*
 * Routes several callback interfaces through one class: each interface method casts payload to the
 * type its kind implies and forwards to it, so an instance only works for the methods its kind was
 * built for. The secondary constructors fix kind to 22 or 23, keep one argument as payload and
 * drop the rest. K, accept, b and invoke branch on kind, while the other methods rely on payload
 * alone. The adapter holds no state beyond its two fields; every effect lands on the payload or on
 * the objects passed in.
 */
package app.platform.channel

import O2.a0_2
import m0.S_2
import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.work.impl.WorkDatabase
import dev.fluttercommunity.workmanager.BackgroundWorker
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

// The roles of DispatchAdapter that are not the host app's own, moved here unchanged from
// src/main/java/app/platform/channel/DispatchAdapter.kt, which keeps the class and onMethodCall:
// Flutter engine key-event and pigeon replies, flutter_workmanager, the WorkManager database
// factory, media3 analytics and cues, androidx InputConnectionCompat.
class DispatchAdapter(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : M0.p_2, N3.c_2, S3.c_2, R0.h_2, M1.c_2, p0.f_2, p0.j_2, io.flutter.plugin.common.MethodChannel.MethodCallHandler, q0.t_2, y.j_2 {

    /**
     * Keeps only the third argument as payload; the middle one is discarded.
     */
    constructor(kind: Int, ignored: Any?, payload: Any?) : this(kind, payload)

    /**
     * Fixes kind 22 and keeps only loadData, whose i field invoke later copies into the listener;
     * the event time, load info, error and canceled flag are dropped.
     */
    constructor(
        eventTime: u0.a_2,
        loadInfo: J0.v,
        loadData: G0.g_2,
        error: IOException,
        canceled: Boolean,
    ) : this(22, loadData)

    /**
     * Fixes kind 23, which invoke handles only in its default branch, so the payload kept here is
     * not read there.
     */
    constructor(eventTime: u0.a_2, payload: Any?, time: Long) : this(23, payload)

    override fun K(o: Any?) {
        // Defaults to false, so a null reply, or JSON without a boolean handled field, reports the
        // key event as unhandled.
        var handled = false
        when (kind) {
            4 -> {
                if (o != null) {
                    try {
                        handled = (o as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                ((payload as DispatchAdapter).payload as KeyEventResponseHandler).c(handled)
                return
            }
            else -> {
                // A list reply with more than one element is read as error code, message and
                // nullable details at positions 0, 1 and 2; a list of one or zero elements takes
                // the success path.
                if (o is List<*>) {
                    if (o.size > 1) {
                        val error = o[0] as String
                        val errorMessage = o[1] as String
                        val errorDetails = o[2] as String?
                        D2.a_2.o(z3.h_2(error, errorMessage, errorDetails))
                        // The failure is built but not passed on.
                        y3.d_2.a
                    } else {
                        y3.d_2.a
                    }
                } else {
                    // Any non-list reply, null included, is treated as a failure to reach the
                    // channel, and payload supplies the channel name for the message.
                    val channelName = payload as String
                    val message = f0.c_2.h("Unable to establish connection on channel: '", channelName, "'.")
                    D2.a_2.o(z3.h_2("channel-error", message, ""))
                    y3.d_2.a
                }
                return
            }
        }
    }

    override fun a(completer: y.i_2): Any? {
        (payload as BackgroundWorker).i = completer
        // Only hands the completer to the worker's i field and returns null as the result.
        return null
    }

    override fun accept(o: Any?) {
        val timedCues = o as o1.a_2
        when (kind) {
            10 -> {
                val target = payload as o1.h_2
                val startTime = timedCues.b
                val cues = timedCues.a
                // The entry takes its start time from b and encodes c with the cues from a; it is
                // always appended to target.c, but f is called only when j holds
                // -9223372036854775807 or the cue's d is at or past j.
                val encoded = n.l_2.g(timedCues.c, cues)
                val entry = o1.g_2(startTime, encoded)
                target.c.add(entry)
                val threshold = target.j
                if (threshold == -9223372036854775807L || timedCues.d >= threshold) {
                    target.f(entry)
                }
            }
            else -> {
                (payload as O2.F_2).b(timedCues)
            }
        }
    }

    override fun b(time: Long, data: p0.q_2) {
        when (kind) {
            // Kind 26 selects R0.b_2.f and every other kind uses g, both with the payload's c.
            26 -> R0.b_2.f(time, data, (payload as y1.B_2).c)
            else -> R0.b_2.g(time, data, (payload as y1.B_2).c)
        }
    }

    override fun c(configuration: M1.b_2): M1.d_2 {
        // Ignores kind; payload must be a Context.
        return WorkDatabase.a(payload as Context, configuration)
    }

    override fun d(view: View?): Boolean {
        // True when view is an instance of any listed class; an empty array gives false, and a
        // null entry throws at the !! check.
        return (payload as Array<Class<*>?>).any { clazz: Class<*>? -> clazz!!.isInstance(view) }
    }

    override fun e(i: Int, runList: S_2, support: IntArray): a0_2 {
        val builder = O2.I_2.r()
        // Adds one item per index below runList.a, so support needs at least runList.a entries;
        // every item shares i, runList and the payload.
        for (index in 0..<runList.a) {
            builder.b(M0.h_2(i, runList, index, (payload as M0.k), support[index]))
        }
        return builder.f()
    }

    fun commitContentFromIme(info: C0.B_2, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        val sdk = Build.VERSION.SDK_INT
        // On API 25 and up, bit 1 of flags requests permission before the content is read, as the
        // log text says, and a throwing request refuses the commit with false.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (info.j as O.h_2).d()
            } catch (t: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    t
                )
                return false
            }
            val contentInfo = (info.j as O.h_2).b() as Parcelable
            // Copies opts instead of writing into the caller's bundle, or creates a new one when
            // none was passed.
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val content = info.j as O.h_2
        val clip = ClipData(content.a(), ClipData.Item(content.c()))
        val builder: M.c_2
        // From API 31 a C0.B_2 built from the clip and 2 is the builder; older versions set the
        // same clip and 2 directly on M.d_2.
        if (sdk >= 31) {
            builder = C0.B_2(clip, 2)
        } else {
            val legacy = M.d_2()
            builder = legacy
            legacy.j = clip
            legacy.k = 2
        }
        builder.k(content.e())
        builder.g(extras)
        val built = builder.b()
        // Reports success only when M.L_2.g returns null for the built content.
        return M.L_2.g(payload as n.u_2, built) == null
    }

    override fun invoke(o: Any?) {
        // Kinds 13 to 18 forward payload to one callback of the m0.J_2 listener; kinds 20 to 22
        // write values taken from payload into u0.i_2 fields.
        when (kind) {
            13 -> (o as m0.J_2).onMediaMetadataChanged(payload as m0.A_2)
            14 -> (o as m0.J_2).onAudioAttributesChanged(payload as m0.d_2)
            15 -> (o as m0.J_2).onCues(payload as o0.c_2)
            16 -> (o as m0.J_2).onMediaMetadataChanged((payload as t0.x).a.R)
            17 -> (o as m0.J_2).onMetadata(payload as m0.C)
            18 -> (o as m0.J_2).onCues(payload as a0_2)
            20 -> (o as u0.i_2).o = payload as m0.F_2
            21 -> {
                val listener = o as u0.i_2
                val counters = payload as t0.c_2
                // Adds instead of replacing, so repeated events accumulate the payload's g in y
                // and e in z.
                listener.y = listener.y + counters.g
                listener.z += counters.e
            }
            22 -> {
                val listener = o as u0.i_2
                listener.w = (payload as G0.g_2).i
            }
            // Only the receiver type is checked here.
            else -> o as u0.i_2
        }
    }

    override fun j(l: Long): Long {
        val source = payload as R0.v
        // Scales l by e, divides by 1000000, then passes the result to E_2.k with the bounds 0 and
        // j - 1; e.g. l = 2000000 with e = 44100 gives 88200. Multiplying first keeps the fraction
        // that dividing first would drop.
        return dispatch.E_2.k(l * source.e / 1000000L, 0L, source.j - 1L)
    }

}
