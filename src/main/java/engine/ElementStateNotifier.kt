/*
 * Per-ad lists of element listeners, each listening for one element tag: the element started
 * (appeared), showed its first video frame, ended (disappeared), was removed (destroyed), hidden
 * (paused), shown (resumed), failed to show or was clicked. notifyTag runs the listeners of the
 * ad that wait for that tag.
 */
package engine

import app.billboard.BillboardEvents

class ElementStateNotifier(val adStateNotifier: BillboardEvents) {
    val startListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val firstVisibleFrameListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val endListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val removedListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val hiddenListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val shownListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val showFailureListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()
    val clickListeners = LinkedHashMap<String, MutableList<ElementTagListener>>()

    val appearListeners get() = startListeners
    val disappearListeners get() = endListeners
    val destroyListeners get() = removedListeners
    val pauseListeners get() = hiddenListeners
    val resumeListeners get() = shownListeners
}
