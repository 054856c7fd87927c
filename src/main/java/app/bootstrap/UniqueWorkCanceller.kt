/*
 * Cancels a unique WorkManager work by name when invoked, looking up WorkManager from the
 * provider's context on every call, whatever the kind.
 */
package app.bootstrap

import androidx.work.WorkManager
import app.work.ResourceProvider

// Cancels the unique work [name] through the WorkManager of [target]'s context.
class UniqueWorkCanceller(
    val target: ResourceProvider,
    val name: String,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> WorkManager.getInstance(target.context).cancelUniqueWork(name)
            else -> WorkManager.getInstance(target.context).cancelUniqueWork(name)
        }
    }
}
