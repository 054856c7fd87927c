/*
 * Billboard element showing playback progress for one ad, either as an indeterminate BillboardView
 * or as a ProgressIndicatorView on a 0 to 100 scale. Construction fetches a shared AdStateTracker,
 * creating it and its AdEventHub on first use. createView then subscribes the indicator to that
 * tracker's subject for this ad id, adding the subject if it is missing. attach and hide only
 * toggle visibility on whichever view was built; layout, pause, detach and show do nothing.
 */
package app.billboard

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import app.click.ClickHandler
import app.signal.SignalSubject
import app.billboard.BillboardEvents as AdEventHub
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility

/**
 * Progress indicator for the banner.
 */
class ProgressAdView(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: AnimationSpec,
    positionTransition: AnimationSpec?,
    mandatory: Boolean,
    onClick: ClickHandler,
    val progressColor: Int,
    val trackColor: Int,
    val indeterminate: Boolean,
    val horizontal: Boolean,
    val fill: Boolean
) : BillboardElement(BillboardType.Progress, tag, adId, size, position, visibility, appearTime, positionTransition, mandatory, onClick, listOf()) {
    lateinit var progressNotifier: AdStateTracker

    init {
        // Lazily creates the shared progress tracker
        if (android.support.v4.media.session.b_2.b == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = AdEventHub()
            }
            val hub: AdEventHub = com.google.android.gms.internal.auth.o_2.b
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            android.support.v4.media.session.b_2.b = AdStateTracker(hub, 0)
        }
        progressNotifier = android.support.v4.media.session.b_2.b
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    override fun layout(context: Context, layout: ConstraintSet) {}

    override fun attach(context: Context, callback: ActionLambda) {
        (elementView as? ProgressIndicatorView)?.visible = true
        (elementView as? BillboardView)?.visible = true
        // The callback runs at once, after visibility is set.
        callback()
    }

    override fun createView(context: Context): View {
        // Indeterminate mode returns early, so it never subscribes to progress and ignores
        // trackColor and fill.
        if (indeterminate) {
            return BillboardView(context).apply {
                this.horizontal = this@ProgressAdView.horizontal
                color = progressColor
            }
        }

        val indicator = ProgressIndicatorView(context).apply {
            this.horizontal = this@ProgressAdView.horizontal
            this.progressColor = this@ProgressAdView.progressColor
            trackColor = this@ProgressAdView.trackColor
            fill = this@ProgressAdView.fill
            min = 0f
            max = 100f
        }
        val observers = progressNotifier.observers
        // getOrPut keeps one subject per ad id. Positions that ProgressUpdateLambda emits for this
        // id therefore reach this indicator, even when the view is built before any update
        // arrives.
        val subject = observers.getOrPut(adId) { SignalSubject() }
        // Example: a progress of 0.42 sets the bar to 42 on the 0 to 100 scale.
        (subject as SignalSubject).subscribe { position ->
            val playback = position as PlaybackPosition
            indicator.progress = if (playback.duration > 0) playback.position * 100f / playback.duration else 0f
        }
        return indicator
    }

    override fun pause() {}

    override fun detach() {}

    override fun hide() {
        (elementView as? ProgressIndicatorView)?.visible = false
        (elementView as? BillboardView)?.visible = false
    }

    override fun show() {}
}
