// Parts of TapsellPluginUtils.kt that belong to other libraries or products (Play-services client builder, SafeParcelWriter, Room, kotlin.time, audio plugins, EdgeEffect/Bundle compat, DeviceProperties, workDataOf, Poolakey), moved here unchanged (out of the build).
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.widget.EdgeEffect
import androidx.work.Data
import app.audio.AudioConfig
import app.audio.AudioInterruption
import app.billboard.ServiceFactory
import billing.PurchaseData
import billing.SkuInfo
import bundles.BundleApi33
import callbacks.LifecycleCallbacks
import io.flutter.plugin.common.MethodCall
import client.ApiClient
import client.ClientConnectionCallbacks
import client.ClientFailureListener
import compat.ClientBuilder
import compat.EdgeEffectApi31
import duration.DurationLimits
import duration.TimeSource
import kotlin.time.DurationUnit
import listeners.ConnectionListener
import session.AudioSessionConfig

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
        // Same skip-on-null rule as writeBundle; writeFlags is passed through as the parcelable's write
        // flags.
        @JvmStatic
        fun writeParcelable(parcel: Parcel, i: Int, parcelable: Parcelable?, writeFlags: Int) {
            if (parcelable == null) {
                return
            }
            val beginObjectHeader = beginObjectHeader(parcel, i)
            parcelable.writeToParcel(parcel, writeFlags)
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
        fun writeParcelableArray(parcel: Parcel, i: Int, parcelableArr: Array<Parcelable?>?, writeFlags: Int) {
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
                    val payloadStart = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, writeFlags)
                    val payloadEnd = parcel.dataPosition()
                    parcel.setDataPosition(dataPosition)
                    parcel.writeInt(payloadEnd - payloadStart)
                    parcel.setDataPosition(payloadEnd)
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
            for (elementIndex in 0 until size) {
                // Every element must be a Parcelable or null; any other type throws
                // ClassCastException here.
                val parcelable = list[elementIndex] as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val dataPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val payloadStart = parcel.dataPosition()
                    // Elements are always written with flags 0, unlike the array version, which
                    // takes flags from its caller.
                    parcelable.writeToParcel(parcel, 0)
                    val payloadEnd = parcel.dataPosition()
                    parcel.setDataPosition(dataPosition)
                    parcel.writeInt(payloadEnd - payloadStart)
                    parcel.setDataPosition(payloadEnd)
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
        fun writeSmallValueHeader(parcel: Parcel, i: Int, smallSize: Int) {
            parcel.writeInt(i or (smallSize shl 16))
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
            for (placeholderIndex in 0 until i) {
                builder.append("?")
                if (placeholderIndex < i - 1) {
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
        // Applies a pull of pullDelta (delta) at position pullDisplacement and returns the distance consumed.
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, pullDelta: Float, pullDisplacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.onPullDistance(effect, pullDelta, pullDisplacement)
            } else {
                effect.onPull(pullDelta, pullDisplacement)
                // Before API 31 the pull is applied with onPull and the whole delta is reported as
                // consumed.
                pullDelta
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
        // Encodes an Int amount as a tagged raw duration. Units at or below SECONDS in DurationUnit's
        // ordering go straight to shifted nanoseconds with no range check; coarser units go
        // through durationOfUnit.
        @JvmStatic
        fun durationOf(i: Int, unit: DurationUnit): Long {
            return if (unit <= DurationUnit.SECONDS) {
                // The shift leaves the low bit at 0, which marks the value as nanoseconds. For
                // example, 3 nanoseconds becomes 6.
                val rawValue = SdkRegistry.convertDurationUnit(i.toLong(), unit, DurationUnit.NANOSECONDS) shl 1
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
        fun durationOfUnit(l: Long, unit: DurationUnit): Long {
            // Picks nanosecond or millisecond storage from the size of l, so the caller never has
            // to choose the encoding.
            val unitNanos = DurationUnit.NANOSECONDS
            // The nanosecond limit is converted into the caller's unit, so the range check below
            // compares l in its own unit.
            val nanosLimitInUnit = SdkRegistry.convertDurationUnit(4611686018426999999L, unitNanos, unit)
            return if (-nanosLimitInUnit <= l && l <= nanosLimitInUnit) {
                // Inside the limit, the amount is stored as nanoseconds shifted left with the low
                // bit at 0.
                val rawValue = SdkRegistry.convertDurationUnit(l, unit, unitNanos) shl 1
                TimeSource.marker
                DurationLimits.marker
                rawValue
            } else {
                val millis = DurationUnit.MILLISECONDS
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

// Own companion members of TapsellPluginUtils that nothing calls and that need classes existing
// nowhere (a billboard loader factory, core-component members jobFactoryRegistry/networkProvider/
// deepLinkNavigator/billboardFetchRequest/cachePolicyProvider/navigationHandler, ScaledHost,
// ObserverHolder, AdsHandles.bind, host.AdHost), moved here unchanged from
// src/main/java/app/tornebex/TapsellPluginUtils.kt with the imports and slots only they use. The
// billboard initializer builds the config fetcher and the network service itself.
import billboard.AdLoaderFactory
import app.billboard.BillboardConfigFetcher
import app.billboard.BillboardConfigRequest
import di.CachePolicy
import di.CoreComponent
import handles.AdsHandles
import host.AdHost
import hosts.ScaledHost
import app.tasks2.AdCallback
import observers.ObserverHolder

        // Filled by getAdRepository on its first call and returned unchanged after that.
        @JvmField
        var adRepository: BillboardConfigFetcher? = null

        // Filled by getAdManager on its first call; getAdRepository also reads it through
        // getAdManager.
        @JvmField
        var adManagerInstance: AdCallback? = null

        @JvmField
        var configInstance: AdHost? = null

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

