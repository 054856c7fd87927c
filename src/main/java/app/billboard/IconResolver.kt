/*
 * Resolves icon names to drawables through the map supplied by IconLookupProvider, which is built
 * on first access and reused afterwards.
 */
package app.billboard

import android.content.Context
import android.graphics.drawable.Drawable
import ir.tapsell.mediation.billboard.R

internal object IconResolver {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first lookups still build the map
     * only once.
     */
    val iconMap: Map<String, Int> by
        lazy(
            IconLookupProvider
        )

    /**
     * Get an icon drawable by name from the context's resources,
     * falling back to the circle icon for unknown names.
     */
    fun getIconDrawable(
        context: Context,
        name: String
    ): Drawable =
        context.resources.getDrawable(
            iconMap[name]
                ?: R.drawable._tpsl_ic_circle,
            null
        )
}
