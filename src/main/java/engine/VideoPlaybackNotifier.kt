/*
 * The video players of each ad (by ad id), with their tags and the position listeners that
 * video-relative triggers add. The video views that fill it are not in the build yet.
 */
package engine

class VideoPlaybackNotifier {
    val players = LinkedHashMap<String, MutableList<Player>>()

    class Player(val tag: String) {
        val positionListeners = PositionListeners()
    }

    class PositionListeners {
        val listeners = ArrayList<PlaybackPositionListener>()

        fun register(listener: PlaybackPositionListener) {
            listeners.add(listener)
        }
    }
}
