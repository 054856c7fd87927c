/*
 * Holds one audio capture setup, turns the encoder string and the numeric pause mode into enum
 * values on construction, and can build a copy of itself.
 */
package app.audio

import android.media.AudioDeviceInfo

internal class AudioConfig(
    val name: String?,
    encoder: String,
    var sampleRate: Int,
    var channelCount: Int,
    var bitRate: Int,
    val device: AudioDeviceInfo?,
    val noiseSuppression: Boolean,
    val echoCancellation: Boolean,
    val autoGainControl: Boolean,
    val muted: Boolean,
    val routed: Boolean,
    val fallback: Boolean,
    val bufferSize: Int,
    val lowLatency: Boolean,
    val priority: Int,
    _pauseMode: Int,
    val sessionId: Int?,
    val extras: LinkedHashMap<String, String>?,
) {
    /**
     * An encoder string that matches no AudioEncoding value falls back to AacLc.
     */
    val encoding = AudioEncoding.entries.firstOrNull { it.value == encoder } ?: AudioEncoding.AacLc
    /**
     * Any number other than 0, 1 or 2, such as -1 or 5, maps to PAUSE, the same as 1.
     */
    val pauseMode = when (_pauseMode) {
        0 -> AudioInterruption.NONE
        1 -> AudioInterruption.PAUSE
        2 -> AudioInterruption.PAUSE_RESUME
        else -> AudioInterruption.PAUSE
    }

    /**
     * The copy shares the device and extras objects with this instance, so a change to the extras
     * map through one is seen by the other.
     */
    fun copy(): AudioConfig = AudioConfig(
        name = this.name,
        encoder = this.encoding.value,
        sampleRate = this.sampleRate,
        channelCount = this.channelCount,
        bitRate = this.bitRate,
        device = this.device,
        noiseSuppression = this.noiseSuppression,
        echoCancellation = this.echoCancellation,
        autoGainControl = this.autoGainControl,
        muted = this.muted,
        routed = this.routed,
        fallback = this.fallback,
        bufferSize = this.bufferSize,
        lowLatency = this.lowLatency,
        priority = this.priority,
        _pauseMode = this.pauseMode.ordinal,
        sessionId = this.sessionId,
        extras = this.extras,
    )
}
