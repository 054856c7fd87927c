/*
 * Turns a Trigger into listener or timer registrations that later run drawCallback.
 * Element-relative triggers add a listener to the ElementStateNotifier list chosen by the element
 * state. Video-relative triggers add a position listener to the ad's video when it has the
 * matching tag. Exact triggers go through scheduleDelayed, which stores a ScheduledTask in
 * StateFullScheduler under a key, arms its timer, then adds SchedulerEventHandlers for the events
 * that match the draw target. Every listener map is keyed by adId.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as Trigger
import app.billboard.trigger.TriggerCallback

import app.billboard.BillboardEvents as AdStateNotifier
import app.billboard.Marker as DrawTarget
import app.billboard.TimerTarget
import engine.ElementStateNotifier
import engine.ElementTagHandler
import engine.ElementTagListener
import engine.ElementTarget
import app.billboard.PlaybackPositionTrigger as PlaybackPositionListener
import app.billboard.ScheduledTask2 as ScheduledTask
import app.billboard.PendingTaskAction as ScheduledTaskTrigger
import app.billboard.IdActionInvoker as SchedulerEventHandler
import app.billboard.ProgressScheduler as StateFullScheduler
import app.billboard.PageRegistry as VideoPlaybackNotifier
import app.billboard.VideoBillboardAd
import app.bootstrap.AsyncRunner

import com.google.android.gms.internal.auth.j

import app.json.Duration as Time

import maps.MapLists

import util.CollectionHelpers

class TriggerTimeScheduler(
    val adStateNotifier: AdStateNotifier,
    val elementStateNotifier: ElementStateNotifier,
    val videoPlaybackNotifier: VideoPlaybackNotifier,
    val stateFullScheduler: StateFullScheduler
) {
    fun schedule(
        triggerTime: Trigger,
        adId: String,
        view: DrawTarget,
        drawCallback: Runnable
    ) {
        when (triggerTime) {
            is TriggerTime.ElementRelative -> {
                val tag = triggerTime.tag
                // The branch depends on the state's ordinal, so the enum's declaration order
                // decides which list gets the listener, and any ordinal outside 0 to 2 registers
                // nothing.
                when (triggerTime.state.ordinal) {
                    0 -> {
                        val callback = TriggerCallback(this, triggerTime, view, drawCallback, adId, 0)
                        CollectionHelpers.addItem(
                            MapLists.getOrCreate(elementStateNotifier.startListeners as LinkedHashMap<*, *>, adId),
                            ElementTagListener(tag, callback, 0)
                        )
                    }


                    1 -> {
                        val callback = TriggerCallback(this, triggerTime, view, drawCallback, adId, 1)
                        CollectionHelpers.addItem(
                            MapLists.getOrCreate(elementStateNotifier.firstVisibleFrameListeners as LinkedHashMap<*, *>, adId),
                            ElementTagHandler(tag, 2, callback)
                        )
                    }


                    2 -> {
                        val callback = TriggerCallback(this, triggerTime, view, drawCallback, adId, 2)
                        CollectionHelpers.addItem(
                            MapLists.getOrCreate(elementStateNotifier.endListeners as LinkedHashMap<*, *>, adId),
                            ElementTagListener(tag, callback, 1)
                        )
                    }

                }
            }

            is TriggerTime.VideoRelative -> {
                val callback = TriggerCallback(this, triggerTime, view, drawCallback, adId, 3)
                val videoTag = triggerTime.videoTag
                val position = triggerTime.position
                val players = videoPlaybackNotifier.pagesByAdId[adId] as VideoBillboardAd?
                // If the ad has no players, or none carries videoTag, the trigger is dropped
                // without error and this callback is never registered.
                if (players != null) {
                    val player = players.takeIf { it.tag == videoTag }
                    if (player != null) {
                        AsyncRunner.post(PlaybackPositionListener(callback, position, player, 1))
                    }
                }
            }

            is TriggerTime.Exact -> {
                // Exact triggers use their id as the task key, so a later trigger with the same id
                // goes through cancel for that key before its task is stored.
                scheduleDelayed(triggerTime.id, view, adId, triggerTime.delay, drawCallback)
            }
        }
    }


    /**
     * Registers drawCallback to run after delay under triggerTimeKey, then builds every event
     * handler with that same key so they refer to this task entry.
     */
    fun scheduleDelayed(
        triggerTimeKey: String,
        view: DrawTarget,
        adId: String,
        delay: Time,
        drawCallback: Runnable
    ) {
        // Calling cancel first means a key already in use goes through the scheduler's cancel
        // before the new task replaces it in tasks.
        stateFullScheduler.removeTask(triggerTimeKey)
        stateFullScheduler.tasksById[triggerTimeKey] = ScheduledTask(drawCallback, j.s(), delay)
        stateFullScheduler.scheduleTask(triggerTimeKey, delay, ScheduledTaskTrigger(stateFullScheduler, triggerTimeKey, 1))

        // Targets are compared with ==, so only TimerTarget.AD and TimerTarget.VIDEO take these two
        // branches. Any other target that is not an ElementTarget still gets the timer but no
        // event handlers.
        if (view == TimerTarget.AD) {
            CollectionHelpers.addToKey(
                adStateNotifier.dismissedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 0)
            )

            CollectionHelpers.addToKey(
                adStateNotifier.pausedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 1)
            )

            CollectionHelpers.addToKey(
                adStateNotifier.resumedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 2)
            )

        } else if (view == TimerTarget.VIDEO) {
            // The VIDEO target listens to the video's pause, resume and end events instead of
            // the ad's pause and resume.
            CollectionHelpers.addToKey(
                adStateNotifier.dismissedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 6)
            )

            CollectionHelpers.addToKey(
                adStateNotifier.videoPausedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 7)
            )

            CollectionHelpers.addToKey(
                adStateNotifier.videoResumedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 8)
            )

            CollectionHelpers.addToKey(
                adStateNotifier.videoEndedListeners, adId, SchedulerEventHandler(this, triggerTimeKey, 9)
            )

        } else if (view is ElementTarget) {
            // Element targets are tracked by elementId through the element notifier, with handlers
            // for removal, hiding and showing of that element.
            val elementId = view.elementId
            CollectionHelpers.addItem(
                MapLists.getOrCreate(elementStateNotifier.removedListeners as LinkedHashMap<*, *>, adId),
                ElementTagListener(elementId, SchedulerEventHandler(this, triggerTimeKey, 3), 2)
            )

            CollectionHelpers.addItem(
                MapLists.getOrCreate(elementStateNotifier.hiddenListeners as LinkedHashMap<*, *>, adId),
                ElementTagHandler(elementId, 3, SchedulerEventHandler(this, triggerTimeKey, 4))
            )

            CollectionHelpers.addItem(
                MapLists.getOrCreate(elementStateNotifier.shownListeners as LinkedHashMap<*, *>, adId),
                ElementTagHandler(elementId, 4, SchedulerEventHandler(this, triggerTimeKey, 5))
            )

        }
    }
}
