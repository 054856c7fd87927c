/*
 * Collects device and app identity data for an ad SDK and supplies small helpers for exceptions,
 * version strings, file reading and SDK-level checks. The advertising id and limit-ad-tracking
 * flag come from a bound Play services binder. The app-set id comes from a task chain that is
 * awaited synchronously, so both fetchers block and refuse to run on the main thread.
 * buildRequestParams flattens the user info held by AdCallback.instance at call time into a string
 * map. The three mutable static fields are shared by any caller of the object and start as null.
 */
package adinfo

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import app.actions.AppSetTaskRequest
import app.billboard.InterstitialLoadTask
import app.enums.EnumValueList
import app.reflect.ThrowableReflection
import app.result.ResultException
import app.tasks2.AdCallback
import app.window.RequestHelper
import androidx.room.H_2
import appset.AppSetFeature
import appset.AppSetIdResult
import arrays.ArrayUtils
import builders.MapBuilderHolder
import calls.TaskBuilder
import clients.AppSetClient
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import ids.CompositeId
import ir.tapsell.sdk.i0_2
import ir.tapsell.sdk.models.SdkPlatformEnum
import ir.tapsell.sdk.models.platform.PlatformHelper
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo
import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.regex.Pattern
import playservices.AdIdServiceConnection
import playservices.ApiFeature
import streams.ExposedByteArrayStream
import tapsell.adapter.PreRollAdProvider
import tasks.TaskExecutorHolder
import tasks.TaskHandle
import tasks.TaskHelpers
import versions.VersionHolder

object AdUtils {

    @JvmField
    var requestHelper: RequestHelper? = null
    @JvmField
    var configHolder: InterstitialLoadTask? = null
    @JvmField
    var eventLogger: PreRollAdProvider? = null


    /**
     * Returns at once when both arguments are the same object, because Throwable.addSuppressed
     * rejects self-suppression. An unknown SDK version (null) is treated like 19 or later, so it
     * takes the direct call. Older levels go through the reflective handle, and nothing happens
     * when that handle is null.
     */
    @JvmStatic
    fun addSuppressedSafely(first: Throwable, second: Throwable) {
        if (first === second) return
        val sdkInt = VersionHolder.sdkVersion
        if (sdkInt == null || sdkInt >= 19) {
            first.addSuppressed(second)
            return
        }
        ThrowableReflection.addSuppressed?.invoke(first, second)
    }

    @JvmStatic
    fun keepIfNotEmpty(bundle: MapBuilderHolder): MapBuilderHolder {
        // The backing builder is built before its size is read, so the emptiness test sees the
        // finished contents. An empty result is replaced by the shared EMPTY instance.
        bundle.backing.build()
        return if (bundle.backing.size > 0) bundle else MapBuilderHolder.EMPTY
    }

    @JvmStatic
    fun <T : Enum<T>> enumEntries(entries: Array<out T>): EnumValueList<T> {
        return EnumValueList(entries)
    }

    @JvmStatic
    fun hasHighBitSet(i: Int): Boolean {
        // Tests bit 15 only, not the Int sign bit. For example 0x8001 gives true and 0x7FFF gives
        // false.
        return i and 0x8000 != 0
    }

    @JvmStatic
    fun isSdkSupported(maxSdkVersion: Int): Boolean {
        // Codes 32768 and 32783 depend on the running API level. With 32768, API 30 gives true and
        // API 29 false. With 32783, every level except 28 and 29 gives true. Any code not listed
        // gives false.
        return when (maxSdkVersion) {
            255, 33023, 15 -> true
            32768 -> Build.VERSION.SDK_INT >= 30
            32783 -> Build.VERSION.SDK_INT !in 28..29
            0 -> true
            else -> false
        }
    }

    @JvmStatic
    fun parseVersion(version: String?): CompositeId? {
        if (version == null || version.isBlank()) return null
        // The minor and patch groups are not optional in this pattern, so "1.2" fails to match and
        // yields null. "1.2.3-beta" yields (1, 2, 3, "beta"), and "1.2.3" yields an empty symbol.
        return Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(version)
            .takeIf { it.matches() }?.let {
                // This return leaves parseVersion itself, not only the let block.
                val major = it.group(1)?.toInt() ?: return null
                val minor = it.group(2)?.toInt() ?: return null
                val patch = it.group(3)?.toInt() ?: return null
                val symbol = it.group(4) ?: ""
                CompositeId(major, minor, patch, symbol)
            }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readFileBytes(file: File): ByteArray {
        FileInputStream(file).use {
            val length = file.length()
            // Arrays are indexed by Int, so a length above Int.MAX_VALUE cannot be held in one
            // array.
            if (length > 2147483647L) {
                throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
            } else {
                val totalLength = length.toInt()
                var array: ByteArray = ByteArray(totalLength)
                var offset = totalLength
                var bytesRead = 0

                // Reads into the preallocated array until it is full or read reports end of
                // stream. bytesRead counts the bytes filled and offset counts the space left.
                while (offset > 0) {
                    val read = it.read(array, bytesRead, offset)
                    if (read < 0) {
                        break
                    }

                    offset -= read
                    bytesRead += read
                }

                // Space left means the stream ended early because the file shrank. For example, a
                // recorded length of 100 with only 60 bytes read trims the array to 60.
                if (offset > 0) {
                    array = array.copyOf(bytesRead)
                } else {
                    // The file grew since its length was taken: read the rest as well
                    val b = it.read()
                    // A single extra byte tells a file that grew apart from one that exactly
                    // filled the array. Only the growth case pays for the buffer copy.
                    if (b != -1) {
                        val arrayStream = ExposedByteArrayStream(8193)
                        arrayStream.write(b)
                        it.copyTo(arrayStream)
                        val newSize = bytesRead + arrayStream.size()
                        // A negative sum means the Int addition wrapped past Int.MAX_VALUE.
                        if (newSize < 0) {
                            throw OutOfMemoryError("File $file is too big to fit in memory.")
                        }

                        // The array is widened to newSize so the buffered bytes fit after the
                        // first bytesRead bytes.
                        array = array.copyOf(newSize)
                        ArrayUtils.copyInto(bytesRead, 0, arrayStream.size(), arrayStream.buffer(), array)
                    }
                }
                return array
            }
        }
    }

    @JvmStatic
    fun <T> singletonSet(element: T): Set<T> {
        // Collections.singleton returns an immutable set, so callers cannot add or remove
        // elements.
        val set = Collections.singleton(element)
        return set
    }

    // Reads the advertising id and the limit-ad-tracking flag from the Play services binder
    @JvmStatic
    @Throws(
        PackageManager.NameNotFoundException::class,
        RemoteException::class,
        IOException::class,
        InterruptedException::class,
    )
    fun fetchAdvertisingInfo(context: Context): AdInfo {
        // The binder is taken from a blocking queue below, so a main-thread call is rejected
        // rather than allowed to stall the UI.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot be called from the main thread")
        }
        val packageManager = context.packageManager
        // Throws NameNotFoundException when this package is absent, which aborts before any
        // binding is attempted.
        packageManager.getPackageInfo("com.android.vending", 0)
        val connection = AdIdServiceConnection(1)
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
        intent.setPackage("com.google.android.gms")
        if (!context.bindService(intent, connection, 1)) {
            throw IOException("Google Play connection failed")
        }
        try {
            // Each connection object is marked used and serves a single fetch.
            if (connection.used) {
                throw IllegalStateException()
            }
            connection.used = true
            // take() blocks until the connection places a binder in the queue and can throw
            // InterruptedException.
            val binder = connection.binderQueue.take() as IBinder
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            val advertisingId = try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(1, data, reply, 0)
                // readException rethrows any exception reported by the remote side before the
                // reply payload is read.
                reply.readException()
                reply.readString()
            } finally {
                // Both parcels are recycled even when the transaction throws.
                reply.recycle()
                data.recycle()
            }
            val trackingData = Parcel.obtain()
            val trackingReply = Parcel.obtain()
            val limitAdTracking = try {
                trackingData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                trackingData.writeInt(1)
                binder.transact(2, trackingData, trackingReply, 0)
                trackingReply.readException()
                // The int reply is mapped to a boolean, where any nonzero value means true.
                trackingReply.readInt() != 0
            } finally {
                trackingReply.recycle()
                trackingData.recycle()
            }
            return AdInfo(advertisingId, limitAdTracking)
        } finally {
            // Unbinding sits in finally so the service connection is released on success and on
            // every failure path.
            context.unbindService(connection)
        }
    }

    @JvmStatic
    fun buildRequestParams(
        sdkPlatform: SdkPlatformEnum,
        customParams: HashMap<*, *>?,
    ): HashMap<String, String> {
        val result = hashMapOf<String, String>()
        val mainRepository = AdCallback.instance

        // Every value is a string, and numeric and enum fields are converted with toString or
        // name.
        result["secretKey"] = AdCallback.getSecretKey()
        result["targetPlatform"] = "1"
        result["app-package-name"] = (mainRepository.application as Application).packageName
        val userInfo = mainRepository.userExtraInfo as UserExtraInfo?
        result["device-imei"] = if (userInfo == null) "" else userInfo.imei
        result["osAdvertisingId"] = if (userInfo?.adInfo == null) "" else userInfo.adInfo.advertisingId
        result["huaweiOaId"] = if (userInfo?.adInfo == null) "" else userInfo.adInfo.huaweiOaid
        result["app_set_id"] = userInfo?.adInfo?.appSetId.orEmpty()
        result["app_set_scope"] = userInfo?.adInfo?.appSetScope.orEmpty()
        result["device-model"] = if (userInfo == null) "" else userInfo.deviceModel
        result["osVersion"] = Build.VERSION.SDK_INT.toString()
        result["deviceManufacturer"] = if (userInfo == null) "" else userInfo.deviceManufacturer
        result["networkType"] = if (userInfo == null) "" else userInfo.networkType.toString()
        result["carrier"] = if (userInfo == null) "" else userInfo.carrier
        result["sdkVersion"] = "4.9.15"
        result["sdk-platform"] = sdkPlatform.name
        result["dev-platform"] = PlatformHelper.getInstance().platform.name
        result["osId"] = if (userInfo == null) "" else userInfo.androidId
        // The key is written only when the flag is known, so a null flag leaves it out of the map
        // instead of storing "null".
        if (userInfo?.adInfo?.limitAdTrackingEnabled != null) {
            result["limitAdTrackingEnabled"] =
                userInfo.adInfo?.limitAdTrackingEnabled.toString()
        }
        result["appVersionCode"] = if (userInfo == null) "" else userInfo.appVersionCode.toString()
        result["appVersionName"] = if (userInfo == null) "" else userInfo.appVersionName
        result["dataAvailability"] = if (userInfo == null) "" else userInfo.dataAvailability.toString()
        result["deviceBrand"] = if (userInfo == null) "" else userInfo.deviceBrand
        result["deviceLanguage"] = if (userInfo == null) "" else userInfo.deviceLanguage
        result["screenDensity"] = if (userInfo == null) "" else userInfo.screenDensity.toString()
        result["screenHeight"] = if (userInfo == null) "" else userInfo.screenHeight.toString()
        result["screenOrientation"] = if (userInfo == null) "" else userInfo.screenOrientation.toString()
        result["screenWidth"] = if (userInfo == null) "" else userInfo.screenWidth.toString()
        result["t-user-id"] = if (userInfo == null) "" else userInfo.userId
        result["customer-user-id"] = if (userInfo == null) "" else userInfo.customerUserId
        result["device-os"] = "android"
        // The client date is the current epoch time in milliseconds as decimal text.
        result["device-client-date"] = System.currentTimeMillis().toString()
        result["npa"] = mainRepository.getConsentSettings().npa.toString()
        i0_2.a()
        // extraParams is added as Gson JSON only when customParams is non-null and non-empty.
        if (!customParams.isNullOrEmpty()) {
            result["extraParams"] = Gson().toJson(customParams)
        }
        return result
    }

    @JvmStatic
    fun fetchAppSetInfo(context: Context): AdInfo {
        // The task result is awaited synchronously below, so the main thread is rejected here.
        check(Looper.myLooper() != Looper.getMainLooper()) { "Can not await appSetId on Main thread" }
        val helper = RequestHelper(context, 15)
        val client = helper.delegate as AppSetClient
        val task: TaskHandle
        // The call is issued only when the availability check returns 0. Otherwise the pipeline
        // starts from an already failed task carrying Status 17, so the await below meets that
        // failure instead of issuing a call.
        if (client.availability.checkAvailability(client.context, 212800000) == 0) {
            val builder = TaskBuilder.create()
            builder.features = arrayOf<ApiFeature>(AppSetFeature.FEATURE)
            builder.call = H_2(client)
            builder.autoResolve = false
            builder.methodKey = 27601
            task = client.doCall(0, builder.build())
        } else {
            task = TaskHelpers.forException(ResultException(Status(17, null, null, null)))
        }
        val continuation = AppSetTaskRequest(helper, 26)
        // Runs the continuation on the shared executor and blocks until the chained task
        // completes.
        val appSetIdInfo =
            TaskHelpers.await(task.continueWith(TaskExecutorHolder.executor, continuation)) as AppSetIdResult
        // The returned AdInfo fills only the app-set fields and leaves the advertising-id fields
        // at their defaults.
        val ext = AdInfo()
        ext.appSetId = appSetIdInfo.id
        // Scope 2 maps to "developer", and any other value maps to "app".
        ext.appSetScope = if (appSetIdInfo.scope == 2) "developer" else "app"
        return ext
    }
}
