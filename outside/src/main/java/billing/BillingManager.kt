/*
 * Keeps one activity's billing connection state and starts a purchase once a communicator exists.
 * initialize builds two loaders from the result registry, stores them as clients and hands a
 * PurchaseFlowAction to runIfConnected. runIfConnected sends work to the communicator or, while it
 * is null, to the holder's error callback. disconnect clears the shared fields, so initialize must
 * run again before the next purchase.
 */
package billing

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import bridge.BillingCommunicator
import config.PurchaseOptions
import connection.ConnectionHolder
import dependency.BillingDependency
import executor.BackgroundExecutor
import handler.PurchaseResultHandler
import listeners.PurchaseUpdateListener
import loader.AssetLoader
import locator.ServiceLocator
import reference.ReferenceFunction
import registry.ResultRegistry
import services.ServiceClients
import support.ResultContract
import tracker.ActivityTracker
import worker.WorkerThread

class BillingManager(
    val activity: Activity,
    val activityTracker: ActivityTracker,
    val workerThread: WorkerThread,
    val pendingClients: ServiceClients,
    val backgroundExecutor: BackgroundExecutor,
    dependency: BillingDependency,
    val uiExecutor: BackgroundExecutor,
    val serviceLocator: ServiceLocator,
) {

    /**
     * Supplies the error and disconnect callbacks; while it is null, neither fires.
     */
    var connectionHolder: ConnectionHolder? = null

    var communicator: BillingCommunicator? = null

    /**
     * Set by initialize and read by PurchaseFlowAction, which needs it non-null; disconnect sets
     * it back to null.
     */
    var clients: ServiceClients? = null

    fun initialize(
        registry: ResultRegistry,
        options: PurchaseOptions,
        purchaseType: Int,
        listener: PurchaseUpdateListener
    ) {
        val resultHandler = PurchaseResultHandler(1, this, listener)
        val inAppContract = ResultContract(3)
        // Both references wrap the same resultHandler and differ only in the last argument: 1 for
        // the in-app loader and 2 for the subscription loader.
        val inAppReference = ReferenceFunction(1, resultHandler, Function1::class.java, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, 1)
        val inAppLoader = registry.register("payment_service_key", inAppContract, PluginHandler(inAppReference))
        val subsContract = ResultContract(4)
        val subsReference = ReferenceFunction(1, resultHandler, Function1::class.java, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, 2)
        val subsLoader = registry.register("payment_service_key", subsContract, PluginHandler(subsReference))
        clients = ServiceClients(1, inAppLoader, subsLoader)
        // True only on API 28 or later when the window's cutout mode is SHORT_EDGES; on older
        // devices the window attributes are never read.
        options.inDisplayCutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.window?.attributes?.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        runIfConnected("purchase",
            PurchaseFlowAction(this, options, purchaseType, listener))
    }

    fun runIfConnected(op: String, action: (BillingCommunicator) -> Unit) {
        // The Elvis branch runs only when communicator is null, because action returns Unit and
        // never null; when the holder is also null, the call is dropped without any report.
        communicator?.let { action(it) } ?: connectionHolder?.let {
            (it.errorCallback as (Any?) -> Any?).invoke(IllegalStateException("You called $op but communicator is not initialized yet"))
        }
    }

    companion object {

        @JvmStatic
        fun disconnect(manager: BillingManager) {
            // The disconnect callback runs while clients, communicator and the worker thread are
            // still in place.
            manager.connectionHolder?.let { (it.disconnectCallback as () -> Any?).invoke() }
            manager.connectionHolder = null
            manager.clients?.also {
                (it.inAppLoader as AssetLoader).release()
                (it.subsLoader as AssetLoader).release()
            }
            // Both loaders are released before clients is cleared, so they cannot be reached from
            // the manager afterwards.
            manager.clients = null
            manager.workerThread.quit()
            manager.communicator = null
        }
    }
}
