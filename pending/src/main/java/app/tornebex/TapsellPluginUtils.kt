/*
 * Collects static helpers for an ad-mediation plugin and the platform code around it. The helpers
 * parse proxy lists and platform-channel arguments into config objects, draw loading placeholders
 * as view foregrounds, and write length-prefixed Parcel fields. They also encode durations into a
 * tagged long, convert billing records to maps, and lazily build shared ad singletons. Most
 * helpers are stateless, but the companion's nullable fields and the external holders
 * (SdkRegistry, ComponentHolder, NotifierHolder, SessionHolder) act as process-wide caches. These
 * caches are filled on first use and reused afterwards, so anything they depend on, such as
 * ComponentHolder.coreComponent, must already be set before the first call that needs it.
 */
package app.tornebex

import adnetwork.state.AdFillResolver
import adnetwork.state.ConnectionTypeHelper
import app.mediation.AdProvider
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.session.SessionHolder
import android.view.View
import android.widget.EdgeEffect
import androidx.work.Data
import app.audio.AudioConfig
import app.audio.AudioInterruption
import billboard.AdCallbacks
import billboard.AdLoaderFactory
import billboard.BackButtonNotifier
import app.billboard.BillboardConfigFetcher
import app.billboard.BillboardConfigRequest
import app.billboard.BoundedDrawable
import app.billboard.CircularLoaderDrawable
import app.billboard.ConstantHolder
import app.billboard.DimensionUtils
import app.billboard.LoadingSpinnerDrawable
import app.billboard.PackedDefaults
import app.billboard.PageRegistry
import app.billboard.ScaledDrawable
import app.billboard.ServiceFactory
import billing.PurchaseData
import billing.SkuInfo
import bundles.BundleApi33
import callbacks.LifecycleCallbacks
import channel.MethodCall
import client.ApiClient
import client.ClientConnectionCallbacks
import client.ClientFailureListener
import com.google.android.gms.internal.auth.ComponentHolder
import com.google.android.gms.internal.auth.NotifierHolder
import compat.ClientBuilder
import compat.EdgeEffectApi31
import di.CachePolicy
import di.CoreComponent
import app.bootstrap.JsonMap
import app.bootstrap.JsonObjectWrapper
import duration.DurationLimits
import duration.TimeSource
import duration.TimeUnit2
import handles.AdsHandles
import host.AdHost
import hosts.ScaledHost
import injection.Injector
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.moshi.MoshiProvider
import ir.tapsell.mediation.proxy.ProxyData
import ir.tapsell.sdk.NetworkCourier
import ir.tapsell.sdk.SdkRegistry
import lifecycle.LifecycleHolder
import listeners.ConnectionListener
import app.tasks2.AdCallback
import observers.ObserverHolder
import session.AudioSessionConfig
import shared.ParameterizedTypes
import shared.StateException
import text.StringHelpers
import java.util.Locale
import java.util.regex.Pattern

/**
 * Base for lifecycle-aware client builders; subclasses must supply handleError and handleResult,
 * and must override buildClient if client building is used.
 */
abstract class TapsellPluginUtils : LifecycleCallbacks, ClientBuilder {
    /**
     * Lifecycle callbacks are no-ops here, so subclasses only override the ones they need.
     */
    override fun onStart() {}
    override fun onStop() {}

    /**
     * Adapts the typed callback pair to buildClient by casting both to ConnectionListener; passing
     * callbacks that are not ConnectionListener instances fails with ClassCastException before
     * buildClient runs.
     */
    open fun buildClientCompat(
        context: Context,
        looper: Looper,
        settings: ServiceFactory,
        options: Any?,
        callbacks: ClientConnectionCallbacks,
        failureListener: ClientFailureListener
    ): ApiClient {
        return buildClient(
            context,
            looper,
            settings,
            options,
            callbacks as ConnectionListener,
            failureListener as ConnectionListener
        )
    }

    /**
     * Throws unless overridden, so buildClientCompat also throws for any subclass that does not
     * provide this method.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: ServiceFactory,
        options: Any?,
        connectionListener: ConnectionListener,
        failedListener: ConnectionListener
    ): ApiClient {
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    abstract fun handleError(error: Throwable)

    abstract fun handleResult(result: AdCallback)

    /**
     * The companion's nullable fields are process-wide slots that start as null and are filled
     * lazily; once a slot is set, later calls reuse it instead of rebuilding it.
     */
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var isSupportedCache: Boolean? = null

        @JvmField
        var tapsellInstance: NetworkCourier? = null

        // Filled by getAdRepository on its first call and returned unchanged after that.
        @JvmField
        var adRepository: BillboardConfigFetcher? = null

        @JvmField
        var adInstance: NetworkCourier? = null

        // Filled by getAdManager on its first call; getAdRepository also reads it through
        // getAdManager.
        @JvmField
        var adManagerInstance: AdCallback? = null

        @JvmField
        var configInstance: AdHost? = null

        @JvmField
        var serviceInstance: PageRegistry? = null

        @JvmField
        var lifecycleInstance: LifecycleHolder? = null

        @JvmField
        var sessionInstance: ConnectionTypeHelper? = null

        @JvmField
        var routerInstance: AdFillResolver? = null

        // Set once by isRestrictedDevice from the package manager, so a later change in device
        // features is not seen within the same process.
        @JvmField
        var isWatchCache: Boolean? = null

        // Cached the same way by isRestrictedDevice, and this value decides its result together
        // with the SDK level.
        @JvmField
        var isCnGoogleCache: Boolean? = null

        @JvmField
        var isLegacyCache: Boolean? = null

        @JvmField
        var isWearCache: Boolean? = null

        // Reads the proxyList entry from the wrapped JSON and returns typed ProxyData values, or a
        // single built-in entry when nothing usable is found.
        @JvmStatic
        fun parseProxyList(wrapper: JsonObjectWrapper): List<ProxyData> {
            val provider = wrapper.moshi as MoshiProvider
            val parsed: List<ProxyData>? = try {
                val rawList = (wrapper.json as JsonMap).get("proxyList")
                val list = rawList as? List<*>
                // The raw value is an untyped list of maps, so it is serialized back to JSON and
                // then parsed again with a typed List<ProxyData> adapter to get real ProxyData
                // objects.
                val json = provider.moshi.adapter(List::class.java).toJson(list)
                val listType = ParameterizedTypes.newParameterizedType(List::class.java, ProxyData::class.java)
                provider.adapter<List<ProxyData>>(listType).fromJson(json) as List<ProxyData>?
            } catch (th: Throwable) {
                // Any failure, such as a missing key, a non-list value, a failed cast or malformed
                // entries, is treated the same as no list at all.
                null
            }
            val result = parsed ?: emptyList()

            // An empty list parsed successfully also falls back to the single default entry, so
            // callers never receive an empty list.
            return if (result.isEmpty()) listOf(ProxyData("proxy.example", 43129)) else result
        }

        // Always throws; the TapsellException message includes request.type, which identifies the
        // unsupported request kind.
        @JvmStatic
        fun throwInvalidRequest(request: AdProvider) {
            throw TapsellException("Invalid request type was received in ad network adapter with " + request.type + " type")
        }

        /**
         * Removes the placeholder overlay that [applyPlaceholder] installed on [view].
         */
        @JvmStatic
        fun clearPlaceholder(view: View) {
            // Only a ScaledDrawable foreground is removed, so any other foreground set on the view
            // is left in place.
            if (view.foreground is ScaledDrawable) {
                view.foreground = null
            }
        }

        /**
         * Builds the drawable described by [placeholder] and installs it as the foreground of [view].
         * Colors default to black; a size that resolves to the unspecified value falls back to the
         * drawable's own default size.
         */
        @JvmStatic
        fun applyPlaceholder(view: View, placeholder: Placeholder) {
            // Each placeholder kind builds its own drawable in the same order: foreground color
            // (defaulting to black), then an optional background, then an optional size. Any other
            // Placeholder subtype throws StateException.
            val drawable: Drawable = when (placeholder) {
                is Placeholder.Circular -> {
                    val circle = CircularLoaderDrawable()
                    val d: Drawable = circle
                    // The ring color is stored on the drawable and also copied onto its paint, so
                    // the next draw uses it without any further setup.
                    val ringColor = placeholder.ringColor?.value ?: Color.BLACK
                    circle.ringColor = ringColor
                    circle.ringPaint.color = ringColor
                    // A redraw is requested after each property change, so the drawable never
                    // shows stale state.
                    d.invalidateSelf()
                    placeholder.backgroundColor?.let {
                        circle.backgroundColor = it.value
                        d.invalidateSelf()
                    }
                    // Size is applied only when the placeholder gives one; otherwise the drawable
                    // keeps its current bounds.
                    placeholder.size?.let { s ->
                        var packed = toPackedSize(s)
                        // packedMinInt means the size had no exact value (match parent, wrap
                        // content or a percentage), so the drawable's initial size is used
                        // instead.
                        if (packed == PackedDefaults.packedMinInt) {
                            packed = circle.initialSize
                        }
                        circle.currentSize = packed
                        // Unpacks the long from toPackedSize: the width comes from the high 32
                        // bits and the height from the low 32 bits, which become the drawable's
                        // bounds starting at the origin.
                        d.setBounds(0, 0, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                        d.invalidateSelf()
                    }
                    d
                }
                is Placeholder.Dots -> {
                    val dots = LoadingSpinnerDrawable()
                    val d: Drawable = dots
                    val dotColor = placeholder.dotColor?.value ?: Color.BLACK
                    dots.dotPaint.color = dotColor
                    d.invalidateSelf()
                    placeholder.backgroundColor?.let {
                        dots.backgroundColor = it.value
                        d.invalidateSelf()
                    }
                    placeholder.size?.let { s ->
                        var packed = toPackedSize(s)
                        if (packed == PackedDefaults.packedMinInt) {
                            // Same fallback as the circular case, but it uses the spinner's own
                            // size field as the default.
                            packed = dots.size
                        }
                        dots.currentSize = packed
                        d.setBounds(0, 0, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                        d.invalidateSelf()
                    }
                    d
                }
                is Placeholder.Icon -> {
                    val ctx = view.context
                    val iconDrawable = BoundedDrawable(ctx, placeholder.name)
                    val d: Drawable = iconDrawable
                    val tint = placeholder.iconColor?.value ?: Color.BLACK
                    // The inner drawable is mutated before tinting, so the tint does not spread to
                    // other drawables that share the same constant state.
                    iconDrawable.drawable.apply {
                        mutate()
                        setTint(tint)
                    }
                    d.invalidateSelf()
                    placeholder.backgroundColor?.let {
                        iconDrawable.fillColor = it.value
                        d.invalidateSelf()
                    }
                    // Unlike the other two kinds, the icon keeps no currentSize field; only its
                    // bounds change.
                    placeholder.size?.let { s ->
                        var packed = toPackedSize(s)
                        if (packed == PackedDefaults.packedMinInt) {
                            packed = iconDrawable.packedSize
                        }
                        d.setBounds(0, 0, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                        d.invalidateSelf()
                    }
                    d
                }
                else -> throw StateException(9)
            }
            // The wrapper type is what clearPlaceholder checks for, so every placeholder must be
            // installed through this wrapper.
            view.foreground = ScaledDrawable(drawable)
        }

        // Fills the activity's injected fields from shared holders and creates each holder on
        // first use. The order matters because both notifiers are built around the same
        // AdCallbacks instance.
        @JvmStatic
        fun injectDependencies(activity: FullScreenAdActivity) {
            // The page registry comes from Injector.factory the first time; if the factory is not
            // set yet, this throws UninitializedPropertyAccessException.
            if (SessionHolder.pageRegistry == null) {
                val factory = Injector.factory
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                SessionHolder.pageRegistry = factory.instance as PageRegistry?
            }
            activity.onboardAdsHolder = SessionHolder.pageRegistry
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            // One AdCallbacks instance is shared by the activity's state holder and both
            // notifiers.
            if (ComponentHolder.adCallbacks == null) {
                ComponentHolder.adCallbacks = AdCallbacks()
            }
            activity.stateHolder = ComponentHolder.adCallbacks!!
            // The back-button and orientation notifiers are the same class with different integer
            // arguments, and each is created once and cached in its own holder.
            if (SdkRegistry.backButtonNotifier == null) {
                if (ComponentHolder.adCallbacks == null) {
                    ComponentHolder.adCallbacks = AdCallbacks()
                }
                SdkRegistry.backButtonNotifier = BackButtonNotifier(ComponentHolder.adCallbacks!!, 1)
            }
            activity.backButtonClickNotifier = SdkRegistry.backButtonNotifier!!
            // The null check on adCallbacks is repeated here so this block still works if that
            // holder was cleared between steps.
            if (NotifierHolder.orientationNotifier == null) {
                if (ComponentHolder.adCallbacks == null) {
                    ComponentHolder.adCallbacks = AdCallbacks()
                }
                NotifierHolder.orientationNotifier = BackButtonNotifier(ComponentHolder.adCallbacks!!, 2)
            }
            activity.orientationChangeNotifier = NotifierHolder.orientationNotifier!!
        }

        // A null bundle writes nothing, not even a header, so a reader finds the field absent
        // rather than empty.
        @JvmStatic
        fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?) {
            if (bundle == null) {
                return
            }
            // The bundle is written between beginObjectHeader and finishObjectHeader so that its
            // byte length is back-filled into the header.
            val beginObjectHeader = beginObjectHeader(parcel, i)
            parcel.writeBundle(bundle)
            finishObjectHeader(parcel, beginObjectHeader)
        }

        // Same skip-on-null rule as writeBundle; i2 is passed through as the parcelable's write
        // flags.
        @JvmStatic
        fun writeParcelable(parcel: Parcel, i: Int, parcelable: Parcelable?, i2: Int) {
            if (parcelable == null) {
                return
            }
            val beginObjectHeader = beginObjectHeader(parcel, i)
            parcelable.writeToParcel(parcel, i2)
            finishObjectHeader(parcel, beginObjectHeader)
        }

        // Null strings are skipped entirely; non-null strings are written inside a length-prefixed
        // field.
        @JvmStatic
        fun writeString(parcel: Parcel, i: Int, s: String?) {
            if (s == null) {
                return
            }
            val beginObjectHeader = beginObjectHeader(parcel, i)
            parcel.writeString(s)
            finishObjectHeader(parcel, beginObjectHeader)
        }

        // Writes the element count, then for each element either a lone 0 or a 1 followed by a
        // length and the element's payload; null array slots keep their position in the count.
        @JvmStatic
        fun writeParcelableArray(parcel: Parcel, i: Int, parcelableArr: Array<Parcelable?>?, i2: Int) {
            if (parcelableArr == null) {
                return
            }
            val beginObjectHeader = beginObjectHeader(parcel, i)
            val j = parcelableArr.size
            // The count includes null entries, so a reader always loops over exactly this many
            // slots.
            parcel.writeInt(j)
            for (parcelable in parcelableArr) {
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    // Each element is prefixed by a presence flag, then its byte length is back-filled.
                    val dataPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataPosition2 = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, i2)
                    val dataPosition3 = parcel.dataPosition()
                    parcel.setDataPosition(dataPosition)
                    parcel.writeInt(dataPosition3 - dataPosition2)
                    parcel.setDataPosition(dataPosition3)
                }
            }
            finishObjectHeader(parcel, beginObjectHeader)
        }

        // Uses the same element layout as writeParcelableArray, but for a List.
        @JvmStatic
        fun writeParcelableList(parcel: Parcel, i: Int, list: List<*>?) {
            if (list == null) {
                return
            }
            val beginObjectHeader = beginObjectHeader(parcel, i)
            val size = list.size
            parcel.writeInt(size)
            for (i2 in 0 until size) {
                // Every element must be a Parcelable or null; any other type throws
                // ClassCastException here.
                val parcelable = list[i2] as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val dataPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataPosition2 = parcel.dataPosition()
                    // Elements are always written with flags 0, unlike the array version, which
                    // takes flags from its caller.
                    parcelable.writeToParcel(parcel, 0)
                    val dataPosition3 = parcel.dataPosition()
                    parcel.setDataPosition(dataPosition)
                    parcel.writeInt(dataPosition3 - dataPosition2)
                    parcel.setDataPosition(dataPosition3)
                }
            }
            finishObjectHeader(parcel, beginObjectHeader)
        }

        /**
         * Writes a field header with a length placeholder and returns the position where the payload starts.
         */
        @JvmStatic
        fun beginObjectHeader(parcel: Parcel, i: Int): Int {
            // The field id sits in the low 16 bits with all high 16 bits set, which marks a header
            // followed by a separate length int. That length starts as 0 until finishObjectHeader
            // overwrites it.
            parcel.writeInt(i or 0xffff0000.toInt())
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        /**
         * Back-fills the payload length reserved by [beginObjectHeader].
         */
        @JvmStatic
        fun finishObjectHeader(parcel: Parcel, i: Int) {
            val dataPosition = parcel.dataPosition()
            // The argument is the payload start, so the length slot is 4 bytes before it. For
            // example, with a payload start of 108 and a current position of 128, the value 20 is
            // written at 104, and the position returns to 128.
            parcel.setDataPosition(i - 4)
            parcel.writeInt(dataPosition - i)
            parcel.setDataPosition(dataPosition)
        }

        // Packs a field id and a small size into one int. For example, id 2 with size 4 gives
        // 0x00040002. The id must fit in 16 bits, and a size of 0xffff would give the same high
        // half that beginObjectHeader writes.
        @JvmStatic
        fun writeSmallValueHeader(parcel: Parcel, i: Int, i2: Int) {
            parcel.writeInt(i or (i2 shl 16))
        }

        // All six arguments are required; the first missing one throws IllegalStateException
        // naming that key, before any config object is built.
        @JvmStatic
        fun parseAudioSessionConfig(call: MethodCall): AudioSessionConfig {
            val isSpeakerphoneOn =
                call.argument<Boolean>("isSpeakerphoneOn") ?: throw IllegalStateException("isSpeakerphoneOn is required")
            val stayAwake = call.argument<Boolean>("stayAwake") ?: throw IllegalStateException("stayAwake is required")
            val contentType = call.argument<Int>("contentType") ?: throw IllegalStateException("contentType is required")
            val usageType = call.argument<Int>("usageType") ?: throw IllegalStateException("usageType is required")
            val audioFocus = call.argument<Int>("audioFocus") ?: throw IllegalStateException("audioFocus is required")
            val audioMode = call.argument<Int>("audioMode") ?: throw IllegalStateException("audioMode is required")

            // The constructor takes the values in a different order than they are read; the four
            // ints come first, then the two flags.
            return AudioSessionConfig(
                contentType,
                usageType,
                audioFocus,
                audioMode,
                isSpeakerphoneOn,
                stayAwake,
            )
        }

        // Appends comma-separated question marks. For example, i = 3 gives "?,?,?" and i = 0
        // appends nothing.
        @JvmStatic
        fun appendPlaceholders(builder: StringBuilder, i: Int) {
            for (i2 in 0 until i) {
                builder.append("?")
                if (i2 < i - 1) {
                    builder.append(",")
                }
            }
        }

        @JvmStatic
        fun toRawDuration(l: Long): Long {
            TimeSource.marker
            DurationLimits.marker
            // Doubles the value and sets the low bit. For example, 5 becomes 11, whereas the
            // nanosecond paths in durationOf and durationOfUnit only shift, leaving the low bit at
            // 0.
            return (l shl 1) + 1L
        }

        // Turns recorder call arguments into an AudioConfig. Every field falls back to a default
        // when missing, except path and streamBufferSize, which stay null.
        @JvmStatic
        fun createRecordConfig(call: MethodCall, context: Context): AudioConfig {
            // The whole argument map, with keys turned into strings, is passed along as extras, so
            // the config also carries keys it does not parse itself.
            val extras =
                (call.arguments as Map<*, *>).entries.associate { it.key.toString() to it.value }
            val androidConfig = call.argument<Map<String, Any?>>("androidConfig")

            // Parse audio source
            val audioSource =
                when (androidConfig?.get("audioSource")) {
                    "defaultSource" -> MediaRecorder.AudioSource.DEFAULT
                    "mic" -> MediaRecorder.AudioSource.MIC
                    "voiceUplink" -> MediaRecorder.AudioSource.VOICE_UPLINK
                    "voiceDownlink" -> MediaRecorder.AudioSource.VOICE_DOWNLINK
                    "voiceCall" -> MediaRecorder.AudioSource.VOICE_CALL
                    "camcorder" -> MediaRecorder.AudioSource.CAMCORDER
                    "voiceRecognition" -> MediaRecorder.AudioSource.VOICE_RECOGNITION
                    "voiceCommunication" -> MediaRecorder.AudioSource.VOICE_COMMUNICATION
                    "remoteSubMix" -> MediaRecorder.AudioSource.REMOTE_SUBMIX
                    "unprocessed" -> MediaRecorder.AudioSource.UNPROCESSED
                    "voicePerformance" -> {
                        // Newer sources are chosen only on API levels that define them; older
                        // devices and unknown or missing names all get DEFAULT.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MediaRecorder.AudioSource.VOICE_PERFORMANCE
                        } else {
                            MediaRecorder.AudioSource.DEFAULT
                        }
                    }
                    else -> MediaRecorder.AudioSource.DEFAULT
                }

            // Parse audio manager mode
            val audioManagerMode =
                when (androidConfig?.get("audioManagerMode")) {
                    "modeNormal" -> AudioManager.MODE_NORMAL
                    "modeRingtone" -> AudioManager.MODE_RINGTONE
                    "modeInCall" -> AudioManager.MODE_IN_CALL
                    "modeInCommunication" -> AudioManager.MODE_IN_COMMUNICATION
                    "modeCallScreening" -> {
                        // Newer modes are gated by API level in the same way and fall back to
                        // MODE_NORMAL, which is also used for unknown or missing names.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            AudioManager.MODE_CALL_SCREENING
                        } else {
                            AudioManager.MODE_NORMAL
                        }
                    }
                    "modeCallRedirect" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            AudioManager.MODE_CALL_REDIRECT
                        } else {
                            AudioManager.MODE_NORMAL
                        }
                    }
                    "modeCommunicationRedirect" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            AudioManager.MODE_COMMUNICATION_REDIRECT
                        } else {
                            AudioManager.MODE_NORMAL
                        }
                    }

                    else -> AudioManager.MODE_NORMAL
                }

            // Parse path
            val path = call.argument<String>("path")

            // Parse encoder
            val encoderString = call.argument<String>("encoder") ?: "aacLc"

            // Parse audio settings
            val bitRate = call.argument<Number>("bitRate") ?: 128000
            // Numeric settings are read as Number so that both Int and Long values from the
            // channel are accepted; they are narrowed with toInt when the config is built.
            val sampleRate = call.argument<Number>("sampleRate") ?: 44100
            val numChannels = call.argument<Number>("numChannels") ?: 2

            // Parse device
            var device: AudioDeviceInfo? = null
            val deviceMap = call.argument<Map<String, Any?>>("device")
            // A device is looked up only when a device map is given. If no input matches, the
            // device stays null, so the choice is left to the recorder.
            if (deviceMap != null) {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val inputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
                device =
                    inputDevices.find {
                        val type = it.type
                        // Only source inputs are considered, and telephony, remote submix and
                        // echo-reference types are excluded. The id is compared as text, so
                        // deviceMap["id"] must arrive as a String to match.
                        it.isSource &&
                            type != AudioDeviceInfo.TYPE_TELEPHONY &&
                            type != AudioDeviceInfo.TYPE_REMOTE_SUBMIX &&
                            type != AudioDeviceInfo.TYPE_ECHO_REFERENCE && it.id.toString() == deviceMap["id"]
                    }
            }

            // Parse boolean settings
            val autoGain = call.argument<Boolean>("autoGain") ?: false
            val echoCancel = call.argument<Boolean>("echoCancel") ?: false
            val noiseSuppress = call.argument<Boolean>("noiseSuppress") ?: false
            // These androidConfig flags are cast as Boolean?, so a value of any other type throws
            // ClassCastException instead of falling back to the default.
            val useLegacy = androidConfig?.get("useLegacy") as Boolean? ?: false
            val muteAudio = androidConfig?.get("muteAudio") as Boolean? ?: false
            // Bluetooth management defaults to true, while the other flags default to false.
            val manageBluetooth = androidConfig?.get("manageBluetooth") as Boolean? ?: true
            val speakerphone = androidConfig?.get("speakerphone") as Boolean? ?: false

            // Parse audio interruption
            val audioInterruption =
                call.argument<Number>("audioInterruption") ?: AudioInterruption.PAUSE.ordinal

            // Parse stream buffer size
            val streamBufferSize = call.argument<Int>("streamBufferSize")

            // The default interruption mode is the ordinal of AudioInterruption.PAUSE, so callers
            // send ordinals of that enum.
            return AudioConfig(
                path,
                encoderString,
                bitRate.toInt(),
                sampleRate.toInt(),
                numChannels.toInt(),
                device,
                autoGain,
                echoCancel,
                noiseSuppress,
                useLegacy,
                muteAudio,
                manageBluetooth,
                audioSource,
                speakerphone,
                audioManagerMode,
                audioInterruption.toInt(),
                streamBufferSize,
                extras,
            )
        }

        // Reads how far the edge effect is currently stretched; this is only available from API
        // 31.
        @JvmStatic
        fun getPullDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.getDistance(effect)
            } else {
                // Before API 31 the pull distance is always reported as 0.
                0.0f
            }
        }

        // Gets a Parcelable of class c from the bundle. It returns null instead of throwing when
        // the stored value is missing or has another type.
        @JvmStatic
        fun getParcelableCompat(
            bundle: Bundle,
            s: String,
            c: Class<*>,
        ): Any? = if (Build.VERSION.SDK_INT >= 34) {
            BundleApi33.getParcelable(bundle, s, c)
        } else {
            val parcelable = bundle.getParcelable<Parcelable>(s)
            // On older platforms the value is read without a type, then kept only if c.isInstance
            // accepts it.
            if (parcelable?.let(c::isInstance) == true) {
                parcelable
            } else {
                null
            }
        }

        /**
         * Checks the cn.google system feature together with the SDK level; the watch feature is only cached.
         */
        @JvmStatic
        fun isRestrictedDevice(context: Context): Boolean {
            // Returns true only when the cn.google feature is present and the SDK level is below
            // 26 or at least 30. For example, SDK 28 returns false and SDK 33 returns true.
            val pm = context.packageManager
            // Feature lookups go through the package manager once per process; after that the
            // cached values are used.
            if (isWatchCache == null) {
                isWatchCache = pm.hasSystemFeature("android.hardware.type.watch")
            }
            isWatchCache!!
            if (isCnGoogleCache == null) {
                isCnGoogleCache = context.packageManager.hasSystemFeature("cn.google")
            }
            if (isCnGoogleCache!!) {
                val i = Build.VERSION.SDK_INT
                if (i < 26 || i >= 30) {
                    return true
                }
            }
            return false
        }

        // The new holder is passed to AdsHandles.bind in two parameter positions, and the returned
        // handle is stored back on it, so the holder owns its own binding.
        @JvmStatic
        fun createHolder(e: ScaledHost): ObserverHolder {
            val g = ObserverHolder()
            // The handle is assigned only after bind returns, so it is still unset while bind is
            // running.
            g.handle = AdsHandles.bind(e, g, g)
            return g
        }

        // Applies a pull of f (delta) at position f1 and returns the distance consumed.
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, f: Float, f1: Float): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.onPullDistance(effect, f, f1)
            } else {
                effect.onPull(f, f1)
                // Before API 31 the pull is applied with onPull and the whole delta is reported as
                // consumed.
                f
            }
        }

        // Builds WorkManager Data from key/value pairs, putting them in argument order.
        @JvmStatic
        fun dataOf(vararg pairs: Pair<String, Any?>): Data {
            val copy = pairs.copyOf()
            val builder = Data.Builder()
            for (pair in copy) {
                builder.put(pair.first, pair.second)
            }
            return builder.build()
        }

        /**
         * Turns camelCase and space separated words into UPPER_SNAKE_CASE.
         */
        @JvmStatic
        fun toUpperSnakeCase(s: String): String {
            // The first pattern inserts an underscore between any character and the capital that
            // follows it; the second replaces a single space between two characters. For example,
            // "fooBar baz" becomes "foo_Bar baz", then "foo_Bar_baz", then "FOO_BAR_BAZ".
            val pattern = Pattern.compile("(.)(\\p{Upper})")
            val s1 = pattern.matcher(s).replaceAll("\$1_\$2")
            val pattern1 = Pattern.compile("(.) (.)")
            val s2 = pattern1.matcher(s1).replaceAll("\$1_\$2")
            return s2.uppercase(Locale.ROOT)
        }

        // Encodes an Int amount as a tagged raw duration. Units at or below SECONDS in TimeUnit2's
        // ordering go straight to shifted nanoseconds with no range check; coarser units go
        // through durationOfUnit.
        @JvmStatic
        fun durationOf(i: Int, unit: TimeUnit2): Long {
            return if (unit <= TimeUnit2.SECONDS) {
                // The shift leaves the low bit at 0, which marks the value as nanoseconds. For
                // example, 3 nanoseconds becomes 6.
                val rawValue = SdkRegistry.convertDurationUnit(i.toLong(), unit, TimeUnit2.NANOSECONDS) shl 1
                TimeSource.marker
                DurationLimits.marker
                rawValue
            } else {
                durationOfUnit(i.toLong(), unit)
            }
        }

        /**
         * Values that fit in nanoseconds are stored as nanoseconds, larger ones as clamped milliseconds.
         */
        @JvmStatic
        fun durationOfUnit(l: Long, unit: TimeUnit2): Long {
            // Picks nanosecond or millisecond storage from the size of l, so the caller never has
            // to choose the encoding.
            val unitNanos = TimeUnit2.NANOSECONDS
            // The nanosecond limit is converted into the caller's unit, so the range check below
            // compares l in its own unit.
            val j1 = SdkRegistry.convertDurationUnit(4611686018426999999L, unitNanos, unit)
            return if (-j1 <= l && l <= j1) {
                // Inside the limit, the amount is stored as nanoseconds shifted left with the low
                // bit at 0.
                val rawValue = SdkRegistry.convertDurationUnit(l, unit, unitNanos) shl 1
                TimeSource.marker
                DurationLimits.marker
                rawValue
            } else {
                val millis = TimeUnit2.MILLISECONDS
                // Outside the limit, the amount is converted to milliseconds and clamped so that
                // the doubling and the +1 in toRawDuration stay inside Long range.
                toRawDuration(
                    millis.timeUnit.convert(l, unit.timeUnit)
                        .coerceIn(-4611686018427387903L, 4611686018427387903L)
                )
            }
        }

        // Flattens a purchase into a map for the platform channel. purchaseState is sent as a
        // string, and all other fields are passed as they are, including nulls.
        @JvmStatic
        fun purchaseToMap(purchase: PurchaseData): HashMap<String, Any?> {
            return hashMapOf(
                "orderId" to purchase.orderId,
                "purchaseToken" to purchase.purchaseToken,
                "payload" to purchase.payload,
                "packageName" to purchase.packageName,
                "purchaseState" to purchase.purchaseState.toString(),
                "purchaseTime" to purchase.purchaseTime,
                "productId" to purchase.productId,
                "originalJson" to purchase.originalJson,
                "dataSignature" to purchase.dataSignature,
            )
        }

        // Flattens SKU details into a map of the same kind; every value is passed as it is.
        @JvmStatic
        fun skuToMap(sku: SkuInfo): HashMap<String, Any?> {
            return hashMapOf(
                "sku" to sku.sku,
                "type" to sku.type,
                "price" to sku.price,
                "title" to sku.title,
                "description" to sku.description,
            )
        }

        /**
         * Packs width and height into one long (width in the high 32 bits); sizes without an exact
         * value yield [PackedDefaults.packedMinInt].
         */
        @JvmStatic
        fun toPackedSize(a: DimensionSize): Long {
            // An exact size is converted to pixels, and the same value is used for both width and
            // height, so the result is always square.
            if (a is DimensionSize.Exact) {
                val xi = DimensionUtils.toPixels(a.value)
                val yi = DimensionUtils.toPixels(a.value)
                PackedDefaults.packedZero
                // For example, an exact size that converts to 48 pixels packs to (48 shl 32) or
                // 48, and applyPlaceholder unpacks this as 48 by 48.
                return (xi.toLong() shl 32) or (yi.toLong() and 0xffffffffL)
            }
            // Match-parent, wrap-content and percentage sizes have no fixed pixel value; any other
            // DimensionSize throws StateException.
            if (!(a == ConstantHolder.matchParent || a == ConstantHolder.wrapContent || a is DimensionSize.Percentage)) {
                throw StateException(9)
            }
            // This sentinel tells applyPlaceholder to use the drawable's own default size.
            return PackedDefaults.packedMinInt
        }

        // Builds the shared AdCallback once and returns the cached one on later calls.
        // ComponentHolder.coreComponent must be set before the first call, or it throws
        // UninitializedPropertyAccessException.
        @JvmStatic
        fun getAdManager(): AdCallback {
            if (adManagerInstance == null) {
                if (NotifierHolder.adLoaderFactory == null) {
                    NotifierHolder.adLoaderFactory = AdLoaderFactory()
                }
                val loaderFactory = NotifierHolder.adLoaderFactory!!
                val jobRegistry = ((ComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                    .jobFactoryRegistry()
                // The config request is stored in SdkRegistry, so this method and getAdRepository
                // both end up using the same instance, whichever of them runs first.
                if (SdkRegistry.configRequest == null) {
                    val networkProvider = ((ComponentHolder.coreComponent
                        ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                        .networkProvider()
                    val requestMoshi = ((ComponentHolder.coreComponent
                        ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                        .moshi()
                    SdkRegistry.configRequest = BillboardConfigRequest(networkProvider, requestMoshi)
                }
                val configRequest = SdkRegistry.configRequest!!
                val moshi = ((ComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                    .moshi()
                val deepLinkNavigator = ((ComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                    .deepLinkNavigator()
                // Each dependency comes from coreComponent at build time; later changes to
                // coreComponent do not reach the cached instance.
                adManagerInstance = AdCallback(loaderFactory, jobRegistry, configRequest, moshi, deepLinkNavigator)
            }
            return adManagerInstance!!
        }

        // Builds the shared BillboardConfigFetcher once, with the same coreComponent precondition
        // as getAdManager.
        @JvmStatic
        fun getAdRepository(): BillboardConfigFetcher {
            if (adRepository == null) {
                val fetchRequest = ((ComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                    .billboardFetchRequest()
                // The manager is obtained, and created if needed, before the repository, so the
                // repository always wraps the cached AdCallback.
                val manager = getAdManager()
                if (SdkRegistry.configRequest == null) {
                    val networkProvider = ((ComponentHolder.coreComponent
                        ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                        .networkProvider()
                    val requestMoshi = ((ComponentHolder.coreComponent
                        ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                        .moshi()
                    SdkRegistry.configRequest = BillboardConfigRequest(networkProvider, requestMoshi)
                }
                val configRequest = SdkRegistry.configRequest!!
                val cachePolicy = ((ComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                    .cachePolicyProvider.get() as CachePolicy
                val navigationHandler = ((ComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")) as CoreComponent)
                    .navigationHandler()
                adRepository = BillboardConfigFetcher(fetchRequest, manager, configRequest, cachePolicy, navigationHandler)
            }
            return adRepository!!
        }

        // Delegates to StringHelpers.buildString with a fixed third argument and returns its
        // result.
        @JvmStatic
        fun formatBuilderString(i: Int, s: String): String {
            return StringHelpers.buildString(i, s, "StringBuilder(capacity).\u2026builderAction).toString()")
        }
    }
}
