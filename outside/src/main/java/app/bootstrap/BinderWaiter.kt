/*
 * Passes the binder from a service connection through a one-slot blocking queue, so another thread
 * can block on binderQueue until the service connects. Disconnection is ignored.
 */
package app.bootstrap

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.ArrayBlockingQueue

internal class BinderWaiter : ServiceConnection {
    val binderQueue = ArrayBlockingQueue<IBinder>(1)

    override fun onServiceConnected(
        componentName: ComponentName,
        iBinder: IBinder
    ) {
        try {
            // put blocks while an earlier binder is still waiting in the queue, because its
            // capacity is 1.
            this.binderQueue.put(iBinder)
        } catch (e: InterruptedException) {
            // Interrupted while handing over the binder; the binder is dropped.
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
    }

}
