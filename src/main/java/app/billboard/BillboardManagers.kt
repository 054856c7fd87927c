/*
 * Hands out two lazily built AdStateTracker instances, one per getter, each cached in its own
 * static field so later calls return the same object. Both trackers share a single BillboardEvents
 * created on first need. getInstance builds its tracker with 1 and getAlternateInstance with 2.
 */
package app.billboard

import ir.tapsell.sdk.primaryTracker

internal class BillboardManagers : RenderTarget {
    fun getInstance(): AdStateTracker {
        if (primaryTracker == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = BillboardEvents()
            }
            primaryTracker =
                AdStateTracker(com.google.android.gms.internal.auth.o_2.b!!, 1)
        }
        return primaryTracker!!
    }

    fun getAlternateInstance(): AdStateTracker {
        if (com.google.android.gms.internal.auth.j.g == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = BillboardEvents()
            }
            com.google.android.gms.internal.auth.j.g =
                AdStateTracker(com.google.android.gms.internal.auth.o_2.b!!, 2)
        }
        return com.google.android.gms.internal.auth.j.g!!
    }
}
