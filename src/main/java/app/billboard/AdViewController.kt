/*
 * Base class for one drawn element of a billboard ad, identified by its ad id and tag, tracking
 * two separate states: whether it is on screen and its playback lifecycle. Each state change is
 * stored and then announced to the listeners kept for this ad id. Calls that change state check
 * the current state first and log through reportInvalidState when it does not fit. Subclasses
 * supply the view work; appear, destroy and onShowFailure drive it. Clicks go either to an
 * external URI or to an internal dismiss or mute action.
 */
package app.billboard

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.click.ClickHandler
import app.logging.AppLog
import app.util.ListenerMaps
import app.bootstrap.SdkComponentRegistry
import app.billboard.VisibilityEvent as VisibilityState
import app.billboard.FailedAdInfo as ShowFailureEvent
import app.billboard.ClickedAdInfo as ClickEvent
import engine.ElementStateNotifier
import com.google.android.gms.internal.auth.B
import com.google.android.gms.internal.auth.E
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.core.internal.TapsellException
import java.util.Objects

abstract class AdViewController(
    val type:BillboardType,
    val tag:String,
    val adId:String,
    val size:Size,
    val position:Position,
    val visibility: Visibility,
    val appearTime: TriggerTime,
    val disappearTime:TriggerTime?,
    val mandatory:Boolean,
    val onClick:ClickHandler,
    val animation: List<Animation>
) {

    val billboardComponent = SdkComponentRegistry
        .getComponent(RenderTarget::class.java)
        ?: throw TapsellException("Unable to get billboard component in element class")

    /**
     * Reuses the notifier already held in b_2.f. Otherwise it builds one around the events object
     * in o_2.b, creating and storing that object too if it is absent. Either way the result is
     * written back to b_2.f.
     */
    val adStatesNotifier = android.support.v4.media.session.b_2.f ?: run {
        val events = com.google.android.gms.internal.auth.o_2.b ?: BillboardEvents()
        com.google.android.gms.internal.auth.o_2.b = events
        ElementStateNotifier(events)
    }.apply {
        android.support.v4.media.session.b_2.f = this
    }

    /**
     * Declared after adStatesNotifier, so when both slots start empty this reads the events object
     * that initializer just stored, and the notifier and this field share one instance.
     */
    val billboardEvents = com.google.android.gms.internal.auth.o_2.b ?: run {
        val events = BillboardEvents()
        com.google.android.gms.internal.auth.o_2.b = events
        events
    }

    /**
     * Cached in T_2.g after the first build, so later controllers reuse the notifier and events
     * pair it was first built with.
     */
    val elementHandler = ir.tapsell.sdk.T_2.g ?: run {
        val notifiers = ir.tapsell.mediation.billboard.ad.element.ElementNotifiers(adStatesNotifier, billboardEvents)
        ir.tapsell.sdk.T_2.g = notifiers
        notifiers
    }

    /**
     * New controllers start hidden and active, which is the only combination appear acts on.
     */
    var appearanceState: VisibilityState = VisibilityState.DISAPPEARED
    var lifecycleState: PlaybackState = PlaybackState.ACTIVE

    var elementView:View?=null

    /**
     * Only APPEARED and DISAPPEARED fire listeners; any other value is stored and logged but
     * announced to no one.
     */
    fun updateAppearance(appearanceState: VisibilityState) {
        this.appearanceState = appearanceState
        AppLog.debug("Billboard", "Draw", "Element new appearance state received.",
            Pair("ElementTag", tag), Pair("State", appearanceState.name))
        when (appearanceState) {
            VisibilityState.APPEARED ->
                ListenerMaps.forKey(adStatesNotifier.appearListeners, adId).notifyTag(tag)
            VisibilityState.DISAPPEARED ->
                ListenerMaps.forKey(adStatesNotifier.disappearListeners, adId).notifyTag(tag)
            else -> {}
        }
    }

    fun updateLifecycle(lifecycleState: PlaybackState){
        this.lifecycleState = lifecycleState
        AppLog.debug("Billboard", "Draw", "Element new state received.",
            Pair("ElementTag", tag), Pair("State", lifecycleState.name))
        // Both pause variants reach the same pause listeners, so those listeners cannot tell them
        // apart.
        when (lifecycleState) {
            PlaybackState.ACTIVE ->
                ListenerMaps.forKey(adStatesNotifier.resumeListeners, adId).notifyTag(tag)
            PlaybackState.PAUSED, PlaybackState.ONSCREEN_PAUSED ->
                ListenerMaps.forKey(adStatesNotifier.pauseListeners, adId).notifyTag(tag)
            PlaybackState.DESTROYED ->
                ListenerMaps.forKey(adStatesNotifier.destroyListeners, adId).notifyTag(tag)
            else -> {}
        }
    }

    /**
     * Acts only when the element is active and currently hidden. An active element that is already
     * shown is skipped without a log, while any non-active lifecycle is logged as invalid.
     */
    fun appear(context: Context){
        if(lifecycleState == PlaybackState.ACTIVE) {
            if (appearanceState == VisibilityState.DISAPPEARED) {
                AppLog.debug("Billboard",
                "Draw",
                "Appearing element.", Pair("Tag", tag),
                    Pair("ViewExists", elementView != null))
                attach(context, ActionLambda(this, 5, context))
            }
        }else{
            reportInvalidState("Appear")
        }
    }

    /**
     * Show-failure listeners hear of every failure first. A mandatory element cannot be dropped,
     * so the whole ad is failed by posting an event. An optional one is marked disappeared, which
     * fires the disappear listeners, and is then destroyed on its own.
     */
    fun onShowFailure(exception:TapsellException) {
        ListenerMaps.forKey(adStatesNotifier.showFailureListeners, adId).notifyTag(tag)

        if(mandatory){
            AppLog.error("Billboard","Draw","Mandatory element show failure was called. " +
                    "Ad will be dismissed.",exception, Pair("Tag",tag))
            val message = "Mandatory element failed to be shown. " + exception.message
            AppLog.debug("Billboard", "Show", "Triggering ad show failure")
            billboardEvents.showFailureEvents.post(ShowFailureEvent(adId, message))
        }else{
            AppLog.warn("Billboard","Draw","Element show failure was invoked." +
                    " The element will be destroyed.")
            updateAppearance(VisibilityState.DISAPPEARED)
            destroy()
        }
    }

    fun reportInvalidState(method: String){
        AppLog.warn("Billboard","Draw","Invalid element state was found when $method method" +
                " was invoked.", Pair("AppearanceState",appearanceState.name),
            Pair("LifecycleState",lifecycleState.name),
            Pair("Type",type.name),Pair("Tag",tag)
        )
    }

    /**
     * May return null, so callers must cope with a missing view.
     */
    abstract fun createView(context:Context):View?

    abstract fun layout(context: Context, constraintLayout: ConstraintSet)

    abstract fun attach(context: Context, layoutGenerator: ActionLambda)

    abstract fun detach()

    abstract fun pause()

    abstract fun show()

    abstract fun hide()

    /**
     * Runs once: it detaches first, then announces DESTROYED to the destroy listeners, then hides
     * and releases the view. A second call only logs an invalid state.
     */
    fun destroy() {
        if(lifecycleState != PlaybackState.DESTROYED) {
            detach()
            updateLifecycle(PlaybackState.DESTROYED)
            elementView?.visibility = View.GONE
            elementView = null
        }else{
            reportInvalidState("Destroy")
        }
    }

    /**
     * Hidden elements report false. Any orientation other than landscape, including undefined,
     * uses the portrait flag; for example, an appeared element with landscape=false and
     * portrait=true gives false in landscape and true in portrait.
     */
    fun isVisibleInOrientation(context: Context):Boolean{
        if(appearanceState == VisibilityState.APPEARED) {
            val visible = when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> visibility.landscape
                else -> visibility.portrait
            }
            return visible
        }
        return false
    }

    /**
     * Equality uses only adId and tag, so two controllers for ad "a1" with tag "logo" are equal
     * even if their sizes or types differ. hashCode hashes the same two fields, which keeps sets
     * and maps consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is AdViewController && (adId == other.adId && tag == other.tag)
    }

    override fun hashCode(): Int {
        return Objects.hash(adId,tag)
    }

    /**
     * Subclasses may override this to report a size other than the one passed to the constructor.
     */
    open fun resolveSize():Size{
        return size
    }

    /**
     * Ignored unless the element is active. External clicks post the click event before any launch
     * attempt, so the click is counted even if nothing opens.
     */
    fun onClick(context: Context) {
        if(lifecycleState == PlaybackState.ACTIVE) {
            AppLog.info("Billboard", "Draw", "Element clicked",
                Pair("Tag", tag), Pair("OnClick", onClick.kind))
            ListenerMaps.forKey(elementHandler.elementStateNotifier.clickListeners, adId).notifyTag(tag)
            val events = elementHandler.adStateNotifier
            if (onClick is OnClick.External) {
                AppLog.debug("Billboard", "Show", "Triggering ad click")
                events.clickEvents.post(ClickEvent(adId, tag))
                val uri = Uri.parse(onClick.url)
                // For this scheme, up to three launches are tried in order, stopping at the first
                // one E reports true for: the URI restricted to one app package, then an https web
                // form of it, then the plain URI below.
                if (uri.scheme == "bazaar") {
                    val intent = uri.B().setPackage("com.farsitel.bazaar")
                    if (context.E(intent)) {
                        return
                    }
                    val queryParameter = uri.queryParameterNames.associateWith {
                        uri.getQueryParameter(it)
                    }
                    val id = queryParameter["id"]?.let {
                        if (it.isBlank()) null else it
                    }
                    val webUri = id?.let {
                        val builder = Uri.Builder()
                            .scheme("https")
                            .authority("cafebazaar.ir")
                            .appendPath("app")
                            .appendPath(it)
                        // Carry over every query parameter except the app id
                        val otherParameters = queryParameter.toMutableMap().also { parameters ->
                            parameters.remove("id")
                        }
                        for ((key, value) in otherParameters) {
                            builder.appendQueryParameter(key, value)
                        }
                        builder.build()
                    }
                    if (webUri != null && context.E(
                            webUri.B()
                        )
                    ) {
                        return
                    }
                }
                // Reached for every other scheme and as the last fallback; a failed launch is only
                // logged.
                if(!context.E(uri.B())){
                    AppLog.alert("Billboard","Unable to launch intent for url: ${onClick.url}")
                }
            } else if(onClick is OnClick.Internal){
                // Actions are matched by enum name; any name other than DISMISS or MUTE does
                // nothing.
                when(onClick.action.name){
                    "DISMISS" -> {
                        events.dismissAd(adId)
                    }
                    "MUTE" -> {
                        AppLog.debug("Billboard","Show","Triggering mute toggle")
                        events.muteToggleEvents.post(adId)
                    }
                }
            }
        }
    }

    fun handleClick(context: Context) = onClick(context)

    /**
     * Installs nothing while elementView is null, so it must run after the view has been set.
     */
    open fun setClickListener(context: Context) {
        elementView?.setOnClickListener(
            ElementClickListener(
                this,
                context
            )
        )
    }

}
