/*
 * Billboard element for the device back button: it creates no view, has no appear animations, and
 * attach only calls its callback. Its real work is in setClickListener. That method registers an
 * ActionLambda for this ad id on the observers of the tracker returned by
 * BillboardManagers.getInstance, so back-button events reach this element through that tracker.
 */
package app.billboard

import app.holder.AdHolder
import android.content.Context
import android.view.View
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import app.click.ClickHandler

internal class BackButtonBillboard(
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    tag: String,
    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    mandatory: Boolean,
    onClick: ClickHandler
) : AdViewController(
    BillboardType.DeviceBackButton,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    mandatory,
    onClick,
    emptyList()
) {

    override fun layout(
        context: Context,
        constraints: androidx.constraintlayout.widget.ConstraintSet
    ) {
        // Do nothing
    }

    override fun createView(context: Context): View? {
        // Do nothing for back button
        return null
    }

    override fun attach(context: Context, onAttached: ActionLambda) {
        onAttached()
        // Do nothing for back button
    }

    override fun detach() {
        // Do nothing for back button
    }

    /**
     * All back-button elements share one tracker, because getInstance returns a cached instance.
     */
    val manager: AdStateTracker

    init {
        // billboardComponent must be a BillboardManagers, or construction fails with ClassCastException.
        manager =
            (billboardComponent as BillboardManagers).getInstance()
    }

    override fun setClickListener(context: Context) {

        AdHolder.register(
            manager.observers, adId, ActionLambda(this, 4, context)
        )
    }

    override fun show() {
        // Do nothing for back button ..
    }

    override fun pause() {
        // Do nothing for back button ..
    }

    override fun hide() {
        // Do nothing for back button ..
    }
}
