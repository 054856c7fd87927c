// Branches of MultiTask.kt that belong to other libraries or products, moved here unchanged (out of the build).
import app.blocks.ConfigBlock
import app.dsl.ItemCallbacks
import app.dsl.ListCallbacks
import app.entries.Entry
import java.util.ArrayList

            9 -> {
                // Kind 9 lets the function held in the show manager's data fill a fresh
                // ListCallbacks, whose onList then receives the list in first.
                val callbacks = ListCallbacks()
                ((second as ShowManager).data as (ListCallbacks) -> Unit).invoke(callbacks)
                callbacks.onList.invoke(first as ArrayList<*>)
            }
            10 -> {
                // Kind 10 follows the same pattern for one entry: the block held by second
                // configures ItemCallbacks before onItem gets the entry.
                val callbacks = ItemCallbacks()
                ((second as kotlin.jvm.internal.v_2).b as ConfigBlock).invoke(callbacks)
                callbacks.onItem.invoke(first as Entry)
            }
