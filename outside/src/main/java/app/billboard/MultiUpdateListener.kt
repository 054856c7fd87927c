// Branches of MultiUpdateListener.kt that belong to other libraries or products, moved here unchanged (out of the build).
import android.view.View
import ir.tapsell.sdk.ViewUpdateListener
import ui.actionmode.ContainerHost

    constructor(owner: ViewUpdateListener, listener: View) {
        this.owner = owner
        this.listener = listener
        this.kind = 2
    }

            else -> {
                // This requires the ViewUpdateListener's owner to be a ContainerHost whose
                // container has a View parent; otherwise a cast throws ClassCastException.
                val host = (owner as ViewUpdateListener).owner as ContainerHost

                (host.container.parent as View).invalidate()
            }
