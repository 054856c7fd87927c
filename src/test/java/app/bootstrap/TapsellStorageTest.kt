/*
 * Checks that a stored list, a stored value and a removal, all written through one storage, are
 * read back by a new storage on the same context.
 */
package app.bootstrap

import android.content.Context
import org.robolectric.RuntimeEnvironment
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapsellStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun storedListAndValuesSurviveANewStorage() {
        val storage = TapsellStorage(MoshiProvider(), context)
        storage.createStoredList("names", String::class.java).addAll(listOf("a", "b"))
        storage.putValue("count", 3L)
        storage.putValue("gone", 4L)
        storage.removeValue("gone")
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5 s for pendingValues to empty, so the queued writes are persisted before
        // the storage is reopened.
        while (storage.pendingValues.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val reopened = TapsellStorage(MoshiProvider(), context)
        assertEquals(listOf("a", "b"), reopened.createStoredList("names", String::class.java).toList())
        assertEquals(3L, reopened.getValue("count"))
        // A removed value reads back as 0L.
        assertEquals(0L, reopened.getValue("gone"))
    }
}
