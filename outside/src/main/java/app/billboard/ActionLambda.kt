// Branches of ActionLambda.kt that belong to other libraries or products, moved here unchanged (out of the build).
import android.os.RemoteException
import binding.LifecycleHolder
import callbacks.ArrayResultHolder
import callbacks.BoolResultHolder
import callbacks.CallbackHolder
import callbacks.ErrorHolder
import callbacks.ResultHolder
import functions.ErrorCallback
import functions.VoidErrorCallback
import status.ServiceState

        // The stored function receives the holder before onError is called, so it sees the holder
        // before the holder is completed with the RemoteException. Branches 27, 26 and 23 follow
        // the same order with other holder types and function slots.
        28 -> {
            val callback = BoolResultHolder()
            ((target as kotlin.jvm.internal.v_2).b as ErrorCallback).invoke(callback)
            callback.onError(argument as RemoteException)
            Unit
        }
        27 -> {
            val callback = ErrorHolder()
            ((target as AdHost).third as (Any?) -> Any?).invoke(callback)
            callback.onError(argument as RemoteException)
            Unit
        }
        26 -> {
            val callback = ArrayResultHolder()
            ((target as ListenerHolder).third as (Any?) -> Any?).invoke(callback)
            callback.onError(argument as RemoteException)
            Unit
        }
        // This is the success counterpart of branch 26, with the roles swapped: argument carries
        // the ListenerHolder and target carries the list passed to onSuccess.
        25 -> {
            val callback = ArrayResultHolder()
            ((argument as ListenerHolder).third as (Any?) -> Any?).invoke(callback)
            callback.onSuccess(target as ArrayList<*>)
            Unit
        }
        23 -> {
            val callback = ResultHolder()
            ((target as LifecycleHolder).initializer as ErrorCallback).invoke(callback)
            callback.onError(argument as RemoteException)
            Unit
        }
        // Only builds the path, for example
        // filesDir/datastore/GlanceAppWidgetManager.preferences_pb. The file is neither created
        // nor read.
        14 -> {
            val context = target as Context
            val fileName = "GlanceAppWidgetManager" + ".preferences_pb"
            File(context.applicationContext.filesDir, "datastore/$fileName")
        }
        else -> {
            // The result is set to EMPTY before the callback runs, so the callback already sees
            // it.
            val state = ServiceState.EMPTY
            (target as CallbackHolder).result = state
            (argument as VoidErrorCallback).invoke()
            Unit
        }
