/*
 * Builds one Sentry error or log event from device, app and exception data and sends it as an
 * envelope. The constructor resolves three serializers from the moshi provider once, so every
 * report reuses them. reportEvent reads the timestamp, ids, app details, OS and device facts and
 * tags through the composer's helpers and the static Build fields, then assembles a
 * SentryEventModel. postEvent then hands the two headers and the event to SendSentryEnvelope on
 * the IO dispatcher, and the caller gets back its Result.
 */
package app.sentry

import android.content.res.Configuration
import android.os.Build
import com.squareup.moshi.JsonAdapter as EventSerializer
import app.logging.LogLevel
import app.network.SchedulerProvider
import app.bootstrap.DevPlatformProvider
import app.privacy.ConsentState
import ir.tapsell.mediation.core.moshi.MoshiProvider
import ir.tapsell.mediation.sentry.model.EnvelopeHeaderModel
import ir.tapsell.mediation.sentry.model.ItemHeaderModel
import ir.tapsell.mediation.sentry.model.SentryEventModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class SentryReporter {

    val moshi: MoshiProvider
    val serviceGenerator: SchedulerProvider
    val composer: SentryComposer
    val config: SentryConfig
    val envelopeHeaderAdapter: EventSerializer<EnvelopeHeaderModel>
    val itemHeaderAdapter: EventSerializer<ItemHeaderModel>
    val eventAdapter: EventSerializer<SentryEventModel>
    var sessionState: ApiService? = null

    constructor(moshi: MoshiProvider, serviceGenerator: SchedulerProvider, composer: SentryComposer, config: SentryConfig) {
        this.moshi = moshi
        this.serviceGenerator = serviceGenerator
        this.composer = composer
        this.config = config
        // The adapters are looked up here a single time and kept in final fields, so no report
        // pays the lookup cost again.
        val adapters = moshi.adapters
        this.envelopeHeaderAdapter = adapters.adapter(EnvelopeHeaderModel::class.java)
        this.itemHeaderAdapter = adapters.adapter(ItemHeaderModel::class.java)
        this.eventAdapter = adapters.adapter(SentryEventModel::class.java)
    }

    /**
     * The Result comes straight from postEvent. Nothing here catches exceptions, so a helper that
     * throws while the data is gathered propagates to the caller instead of becoming a failed
     * Result.
     */
    suspend fun reportEvent(description: String?, level: LogLevel, modelMap: Map<String, Any?>, throwable: Throwable?): Result<Unit> {
        val endpoint = config.envelopeUrl
        // A new random UUID on every call gives each event its own id, even when the same error is
        // reported twice.
        val eventId = UUID.randomUUID().toString()
        // Instant needs API 26. Older devices format the current Date in UTC with the same
        // millisecond pattern, and Locale.US keeps the digits ASCII.
        val sentAt = if (Build.VERSION.SDK_INT >= 26) {
            Instant.now().toString()
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        }
        val dsn = composer.config.dsn
        val envelopeHeader = EnvelopeHeaderModel(eventId, sentAt, dsn)
        val itemHeader = ItemHeaderModel()
        // Example: with description null, a throwable message of null and a cause message of
        // "timeout", the result is "timeout". If all three are null it is the empty string.
        val defaultDescription = description
            ?: throwable?.message
            ?: throwable?.cause?.message
            ?: ""
        // TRACE and DEBUG both become "debug". This when is exhaustive over LogLevel, as is the
        // copy that fills the tag, so a new level must be added to both.
        val levelString = when (level) {
            LogLevel.TRACE -> "debug"
            LogLevel.DEBUG -> "debug"
            LogLevel.INFO -> "info"
            LogLevel.WARN -> "warning"
            LogLevel.ERROR -> "error"
            LogLevel.WTF -> "fatal"
        }
        val modules = SentryEventModel.ModulesModel("1.4.0-alpha02")
        // The install id is sent whether or not consent was given.
        val installId = ConsentState.userId.toString()
        val deviceId = composer.deviceIdHelper.deviceId()
        // identifying ids are only sent with the user's consent
        val consentedDeviceId = if (!ConsentState.hasConsent()) null else deviceId
        val googlePlayServices = composer.googleServicesHelper.account
        val advertisingId = googlePlayServices?.id
        // The advertising id is null without consent, and also when the services helper has no
        // account.
        val userId = if (!ConsentState.hasConsent()) null else advertisingId
        val user = SentryEventModel.UserModel(installId, userId, consentedDeviceId)
        val appInfo = composer.applicationInfoHelper
        val appName = appInfo.context.applicationContext.applicationInfo.loadLabel(appInfo.context.packageManager).toString()
        val packageName = appInfo.context.applicationContext.packageName
        val versionName = appInfo.versionName()
        val versionCode = appInfo.versionCode()
        val targetSdk = appInfo.targetSdk()
        val minSdk = appInfo.minSdk()
        val app = SentryEventModel.ContextModel.AppModel(appName, packageName, versionName, versionCode, minSdk, targetSdk)
        val deviceInfo = composer.deviceInfoHelper
        val osVersion = Build.VERSION.RELEASE
        // Locale.ROOT keeps lowercasing independent of the device language.
        val lowerCase = osVersion?.lowercase(Locale.ROOT)
        val buildTags = Build.TAGS
        // rooted if the build is signed with test keys or a su binary is present
        val isRooted = if (buildTags == null || buildTags.contains("test-keys") == false) {
            arrayOf("/data/local/bin/su", "/data/local/su", "/data/local/xbin/su", "/sbin/su", "/su/bin", "/su/bin/su", "/system/app/SuperSU", "/system/app/SuperSU.apk", "/system/app/Superuser", "/system/app/Superuser.apk", "/system/bin/failsafe/su", "/system/bin/su", "/system/sd/xbin/su", "/system/xbin/daemonsu", "/system/xbin/su").any { path ->
                try {
                    File(path).exists()
                } catch (e: Exception) {
                    false
                }
            }
        } else {
            true
        }
        val os = SentryEventModel.ContextModel.OsModel("Android", lowerCase, Build.VERSION.SDK_INT, isRooted)
        // Values other than portrait or landscape map to "unknown". Any throw while reading the
        // resources leaves the orientation null.
        val orientation = try {
            when (deviceInfo.context.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                else -> "unknown"
            }
        } catch (e: Throwable) {
            null
        }
        // Build.MODEL feeds two fields: model gets it lowercased, and cpuArchitecture gets that
        // lowercased string uppercased again. cpuAbi comes from the JVM os.arch property.
        val buildModel = Build.MODEL
        val model = buildModel?.lowercase(Locale.ROOT)
        val cpuName = buildModel?.lowercase(Locale.ROOT)
        val cpuArchitecture = cpuName?.uppercase(Locale.ENGLISH)
        val cpuAbi = System.getProperty("os.arch")
        // The brand field holds the lowercased manufacturer, and family holds the lowercased
        // Build.BRAND.
        val manufacturer = Build.MANUFACTURER
        val brand = manufacturer?.lowercase(Locale.ROOT)
        val name = Build.BRAND
        val family = name?.lowercase(Locale.ROOT)
        val memInfo = composer.deviceInfoProvider.memoryInfo
        // When the memory value is null, the total, free and low-memory fields are all null.
        val memory = memInfo.value
        val totalMemory = memory?.totalBytes
        val freeMemory = memory?.freeBytes
        val lowMemory = memory?.lowMemory
        // known emulator build properties and files
        val isEmulator = run {
            // The first check is true only when all six fingerprint, manufacturer, product, brand
            // and model conditions match. After it, any single property or file match marks an
            // emulator. Because && binds tighter than ||, the manufacturer exclusion applies only
            // to the board clause.
            val id = Build.FINGERPRINT
            val isGoogleEmulator = (id.startsWith("google/sdk_gphone_") && id.endsWith(":user/release-keys") && "Google" == Build.MANUFACTURER && Build.PRODUCT.startsWith("sdk_gphone_") && "google" == Build.BRAND && Build.MODEL.startsWith("sdk_gphone_"))
            isGoogleEmulator || id.startsWith("generic") || id.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || "QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true) || Build.MANUFACTURER.contains("Genymotion") || Build.HOST == "Build2" || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk" == Build.PRODUCT || Build.MODEL.lowercase(Locale.getDefault()).contains("droid4x") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "vbox86" || Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || Build.PRODUCT == "sdk_x86" || Build.PRODUCT == "vbox86p" || Build.BOARD.lowercase(Locale.getDefault()).contains("nox") || Build.BOOTLOADER.lowercase(Locale.getDefault()).contains("nox") || Build.HARDWARE.lowercase(Locale.getDefault()).contains("nox") || Build.PRODUCT.lowercase(Locale.getDefault()).contains("nox") || arrayOf("/dev/socket/genyd", "/dev/socket/baseband_genyd", "/dev/socket/qemud", "/dev/qemu_pipe", "ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc", "init.ttVM_x86.rc", "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc", "fstab.andy", "ueventd.andy.rc", "fstab.nox", "init.nox.rc", "ueventd.nox.rc", "/system/app/IME/IME.apk", "/system/app/AmazeFileManager/AmazeFileManager.apk", "/system/app/Launcher/launcher_3.6.1_en_signed.apk", "/system/app/Launcher/lib/x86/libmaa.so").any { path ->
                try {
                    File(path).exists()
                } catch (e: Exception) {
                    false
                }
            }
        }
        // The battery level goes into the device model, and the slot after it
        // is always null.
        val deviceBatteryLevel = deviceInfo.batteryLevel()
        val displaySize = composer.deviceInfoProvider.displayHelper.screenSize()
        // Example: a screen size of x=1080 and y=2400 gives "1080*2400".
        val display = "${displaySize.x}*${displaySize.y}"
        val device = SentryEventModel.ContextModel.DeviceModel(family, model, cpuArchitecture, cpuAbi, brand, orientation, totalMemory, freeMemory, lowMemory, isEmulator, deviceBatteryLevel, null, display)
        val context = SentryEventModel.ContextModel(app, os, device, user)
        // The tags draw on the same sources as the contexts, but the SDK levels and OS release are
        // read again rather than reused.
        val brandTag = Build.BRAND?.lowercase(Locale.ROOT)
        val project = composer.context.applicationContext.packageName
        val targetSdkTag = appInfo.targetSdk()
        val minSdkTag = appInfo.minSdk()
        val levelTag = when (level) {
            LogLevel.TRACE -> "debug"
            LogLevel.DEBUG -> "debug"
            LogLevel.INFO -> "info"
            LogLevel.WARN -> "warning"
            LogLevel.ERROR -> "error"
            LogLevel.WTF -> "fatal"
        }
        val systemVersion = Build.VERSION.RELEASE
        val osVersionTag = systemVersion?.lowercase(Locale.ROOT)
        // The developer SDK tag is the name of whichever platform DevPlatformProvider reports as
        // current.
        val developerSdkVersion = DevPlatformProvider.current.name
        val tags = SentryEventModel.TagsModel(brandTag, project, developerSdkVersion, targetSdkTag, minSdkTag, levelTag, osVersionTag)
        // the throwable and at most four of its causes
        val exceptions = throwable?.let { th ->
            val allCauses = ArrayList<Throwable>()
            allCauses.add(th)
            var cause = th.cause
            // The size check also bounds a cause chain that loops back on itself. With a chain of
            // seven throwables, the loop stops once the list holds five.
            while (cause != null && allCauses.size < 5) {
                allCauses.add(cause)
                cause = cause.cause
            }
            SentryEventModel.ExceptionModel(allCauses.map { ex ->
                val stackTrace = ex.stackTrace.map { element ->
                    SentryEventModel.ExceptionModel.Item.StackTraceModel.FrameModel(element.fileName, element.className, element.className.startsWith("ir.tapsell.mediation"), element.methodName, element.lineNumber)
                }
                // canonicalName is null for anonymous and local classes, so the type field can be
                // null.
                SentryEventModel.ExceptionModel.Item(ex.javaClass.canonicalName, ex.message, null, SentryEventModel.ExceptionModel.Item.StackTraceModel(stackTrace))
            })
        }
        // exceptions stays null when no throwable is given. modelMap is passed through unchanged
        // as the event's extra data.
        val event = SentryEventModel("android", levelString, "1.4.0-alpha02", tags, defaultDescription, modules, context, modelMap, exceptions)
        return postEvent(endpoint, envelopeHeader, itemHeader, event)
    }

    suspend fun postEvent(endpoint: String, envelopeHeader: EnvelopeHeaderModel, itemHeader: ItemHeaderModel, event: SentryEventModel): Result<Unit> {
        // SendSentryEnvelope is the block that withContext runs on Dispatchers.IO. It receives
        // this reporter, so it can reach the serializers, and the coroutine suspends until that
        // block returns its Result.
        return withContext(Dispatchers.IO, SendSentryEnvelope(this, endpoint, envelopeHeader, itemHeader, event))
    }
}
