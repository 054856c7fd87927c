// Branches of MultiUpdateListener.kt that belong to other libraries or products, moved here unchanged (out of the build).
import ui.actionmode.ContainerHost

            else -> {
                // This requires the ViewUpdateListener's owner to be a ContainerHost whose
                // container has a View parent; otherwise a cast throws ClassCastException.
                val host = (owner as ViewUpdateListener).owner as ContainerHost

                (host.container.parent as View).invalidate()
            }
