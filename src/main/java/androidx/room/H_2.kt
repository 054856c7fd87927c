/*
 * Not Room: the SDK's own provider under an R8 name (RoomHolder's shared instance). Kind 13 builds
 * the pair of activity resume/pause relays.
 */
package androidx.room

import app.di.InstanceProvider
import app.pair.PairCache

class H_2(private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        13 -> PairCache()
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
