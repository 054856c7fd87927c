package app.billboard

import app.billboard.trigger.TriggerCallback

internal data class VideoListeners(
    val sizeChange: ArrayList<(Float) -> Unit>,
    val firstFrameRender: ArrayList<() -> Unit>,
    val quarter: ArrayList<() -> Unit>,
    val half: ArrayList<() -> Unit>,
    val threeQuarter: ArrayList<() -> Unit>,
    val completion: ArrayList<TriggerCallback>,
    val stateChange: ArrayList<(Int) -> Unit>,
    val progressChange: ArrayList<(Float) -> Unit>,
    val exception: ArrayList<(String?) -> Unit>
)
