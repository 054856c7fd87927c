// androidx.appcompat parts of adnetwork.state.AbstractRequestHandler (the AutoNightModeManager
// receiver and BaseMenuWrapper), moved here unchanged from
// src/main/java/adnetwork/state/AbstractRequestHandler.kt, which keeps the own request and
// impression code.
import android.content.Context
import android.content.IntentFilter
import android.view.MenuItem
import broadcast.HandlerReceiver
import collection.CompactMap
import compat.CompatMenuItem
import menu.MenuItemWrapper
import ui.actionmode.ContextHolder

    constructor() {
        state = LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
        holder = HashSet<Any>()
    }

    constructor(context: Context) {
        state = context
    }

    constructor(contextHolder: ContextHolder) {
        holder = contextHolder
    }

    // Used by subclasses that set up their own state.
     * Unregisters the receiver held in state, if there is one, and clears state. With no receiver
     * it does nothing.
     */
    fun unregisterReceiver() {
        val receiver = state as HandlerReceiver?
        if (receiver != null) {
            try {
                (holder as ContextHolder).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // The receiver was not registered.
            }
            state = null
        }
    }

    /**
     * Gives one MenuItemWrapper per CompatMenuItem, cached in the holder map, so repeated calls
     * with the same item return the same wrapper. Other MenuItem types pass through unchanged.
     */
    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is CompatMenuItem) {
            if ((holder as CompactMap<CompatMenuItem, MenuItem>?) == null) {
                holder = CompactMap<CompatMenuItem, MenuItem>(0)
            }
            var wrapper: MenuItem? = (holder as CompactMap<CompatMenuItem, MenuItem>).get(item)
            if (wrapper == null) {
                wrapper = MenuItemWrapper(state as Context, item)
                (holder as CompactMap<CompatMenuItem, MenuItem>).put(item, wrapper)
            }
            return wrapper
        }
        return item
    }

    /**
    fun registerReceiver() {
        // Registration always starts by unregistering, so this instance has at most one receiver
        // registered at a time. A filter with no actions leaves nothing registered.
        unregisterReceiver()
        val filter = createIntentFilter()
        if (filter.countActions() == 0) {
            return
        }
        if ((state as HandlerReceiver?) == null) {
            state = HandlerReceiver(this, 1)
        }
        (holder as ContextHolder).context.registerReceiver(state as HandlerReceiver, filter)
    }

    abstract fun createIntentFilter(): IntentFilter

    abstract fun getApplicableMode(): Int

    abstract fun onChange()

