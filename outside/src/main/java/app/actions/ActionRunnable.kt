/*
 * Runs one of several deferred jobs selected by kind: sending an error to a result handler,
 * closing and deleting an SQLite database, consuming an in-app purchase, queuing a purchased-items
 * query, or closing a popup before acting on a submenu item. The typed constructors fix kind and
 * store their arguments in the slot order that run reads back, so a field's name says nothing
 * about its content. The generic constructor leaves kind and slot order to the caller.
 */
package app.actions

import billing.DatabaseHandler
import billing.LogLevel
import billing.TrackerState
import app.activity.ActivityHost
import app.activity.ConsumeCallback
import app.billboard.ActionLambda
import app.billboard.ErrorCallback
import app.billboard.LifecycleHolder
import ir.tapsell.sdk.u
import menu.CascadingPopup
import menu.ItemMenu
import menu.PopupInfo
import menu.PopupItem
import products.ProductType
import purchase.BillingConnection
import query.ListenerHolder
import android.database.sqlite.SQLiteDatabase
import android.os.RemoteException
import android.util.Log
import com.android.vending.billing.IInAppBillingService
import java.io.File

class ActionRunnable private constructor(
    val kind: Int,
    val primary: Any?,
    val tertiary: Any?,
    val secondary: Any?,
    val quaternary: Any?
) : Runnable {
    /**
     * The typed constructors fill slots in the order primary, tertiary, secondary, quaternary.
     * Here callback, service, connection and productType land where branch 3 expects them.
     */
    constructor(service: IInAppBillingService, connection: BillingConnection, productType: ProductType, callback: Function1<*, *>) : this(3, callback, service, connection, productType)
    constructor(service: IInAppBillingService, connection: BillingConnection, purchaseToken: String, errorCallback: ErrorCallback) : this(2, errorCallback, purchaseToken, service, connection)
    /**
     * This constructor takes kind last, while the private one takes it first. Arguments first to
     * fourth map to primary, tertiary, secondary and quaternary in that order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind, first, second, third, fourth)
    constructor(handler: DatabaseHandler, state: TrackerState?, path: String, result: ResultHandler) : this(1, handler, path, state, result)

    override fun run() {
        when (kind) {
            0 -> {
                // The error goes to the delegate of the handler held in primary, not to that
                // handler itself. Tertiary is the code, secondary the message and quaternary the
                // details.
                val result = (primary as ResultHandler).delegate as ResultHandler
                result.sendError(tertiary as String, secondary as String, quaternary)
            }

            1 -> {
                // Closing and deleting run under the shared DatabaseHandler lock, so other code
                // holding that lock cannot run in between. The tracker state is closed only when
                // one was passed.
                synchronized(DatabaseHandler.lock) {
                    val state = secondary as TrackerState?
                    if (state != null) {
                        DatabaseHandler.closeDatabase(primary as DatabaseHandler, state)
                    }

                    try {
                        if (LogLevel.isVerbose(DatabaseHandler.logLevel)) {
                            Log.d("Sqflite", "delete database " + tertiary as String)
                        }

                        val path = tertiary as String
                        SQLiteDatabase.deleteDatabase(File(path))
                    } catch (e: Exception) {
                        // A failed delete is only logged. success(null) below is still sent, so
                        // the caller gets the same reply either way.
                        Log.e("Sqflite", "error $e while closing database ${DatabaseHandler.databasePath}")
                    }
                }
                (quaternary as ResultHandler).success(null)
            }

            2 -> {
                val host: ActivityHost = (quaternary as BillingConnection).host
                val callback: ErrorCallback = primary as ErrorCallback
                val purchaseToken = tertiary as String
                val holder = LifecycleHolder(purchaseToken, callback)

                val dispatcher = host.config
                val service = secondary as IInAppBillingService

                try {
                    // API version 3 and the activity's package name are passed with the token. A
                    // return of 0 dispatches ConsumeCallback kind 1, and any other code dispatches
                    // kind 0. For example, a return of 7 sets integer to null, so the second
                    // dispatch is skipped.
                    val consumePurchase = service.consumePurchase(3, host.activity.packageName, purchaseToken)
                    var integer: Int? = consumePurchase
                    if (consumePurchase != 0) {
                        dispatcher.dispatch(ConsumeCallback(holder, service, 0))
                        integer = null
                    }

                    if (integer != null) {
                        dispatcher.dispatch(ConsumeCallback(holder, service, 1))
                    }
                } catch (e: RemoteException) {
                    // A RemoteException becomes an ActionLambda of kind 23, sent on the same
                    // dispatcher, so the failure reaches holder the same way the results do.
                    dispatcher.dispatch(ActionLambda(holder, 23, e))
                }
            }

            3 -> {
                val queue = (secondary as BillingConnection).requestQueue
                val type = (quaternary as ProductType).getType()
                val connection = secondary as BillingConnection
                // The query does not run here. A ListenerHolder with the product type, the
                // connection's getQueryPurchasedBundle and the callback is put on the connection's
                // request queue.
                queue.enqueue(ListenerHolder(type, connection::getQueryPurchasedBundle, primary as Function1<*, *>))
            }

            else -> {
                // Any kind outside 0 to 3 lands here. When popup info is present, closeImmediately
                // is raised only around the close(false) call and lowered right after, so just
                // that one close is immediate.
                val info = tertiary as PopupInfo?
                if (info != null) {
                    val owner = primary as u
                    (owner.b as CascadingPopup).closeImmediately = true
                    info.menu.close(false)
                    (owner.b as CascadingPopup).closeImmediately = false
                }

                val item = secondary as PopupItem
                // The item's action runs only when the item is both enabled and has a submenu.
                // Otherwise the branch ends after the optional close.
                if (item.isEnabled()) {
                    val hasSubMenu = item.hasSubMenu()
                    if (hasSubMenu) {
                        (quaternary as ItemMenu).performAction(item, null, 4)
                    }
                }
            }
        }
    }
}
