/*
 * Function reference whose type selects the action: type 0 closes the communicator before
 * disconnect clears it, while type 1 disconnects without closing it. With no communicator, type 0
 * reports through the holder's error callback. The receiver must match the chosen branch.
 */
package billing

import androidx.room.L_2
import kotlin.jvm.internal.FunctionReference

class ReceiverFunction(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val type: Int) :
    FunctionReference(arity, receiver, owner, name, signature, flags),
    () -> Unit {

    // type selects the referenced function: 0 stopConnection, 1 disconnect, otherwise onClosed
    override fun invoke() {
        when (type) {
            0 -> {
                val manager = receiver as BillingManager
                val communicator = manager.communicator
                if (communicator != null) {
                    communicator.close()
                    BillingManager.disconnect(manager)
                } else {
                    // When both communicator and holder are null, nothing happens.
                    val holder = manager.connectionHolder
                    if (holder != null) {
                        (holder.errorCallback as (Any?) -> Any?).invoke(IllegalStateException("You called stopConnection but communicator is not initialized yet"))
                    }
                }
            }
            1 -> BillingManager.disconnect(receiver as BillingManager)
            else -> L_2.`_access$onClosed`(receiver as L_2)
        }
    }
}
