/*
 * Lists player commands, each tagged with a numeric ref that is unique across all constants.
 */
package app.billboard;

public enum PlayerCommand {

    PLAY_PAUSE(1),

    PREPARE(2),
    STOP(3),

    SEEK_TO_DEFAULT_POSITION(4),
    SEEK_IN_CURRENT_MEDIA_ITEM(5),
    SEEK_TO_PREVIOUS_MEDIA_ITEM(6),
    SEEK_TO_PREVIOUS(7),
    SEEK_TO_NEXT_MEDIA_ITEM(8),
    SEEK_TO_NEXT(9),
    SEEK_TO_MEDIA_ITEM(10),
    SEEK_BACK(11),
    SEEK_FORWARD(12),

    SET_SPEED_AND_PITCH(13),

    SET_SHUFFLE_MODE(14),
    SET_REPEAT_MODE(15),

    GET_CURRENT_MEDIA_ITEM(16),
    GET_TIMELINE(17),
    GET_MEDIA_ITEMS_METADATA(18),
    SET_MEDIA_ITEMS_METADATA(19),
    /**
     * Its ref is 31 even though it is declared before CHANGE_MEDIA_ITEMS (20), so ref does not
     * follow declaration order and ordinal() cannot stand in for it.
     */
    SET_MEDIA_ITEM(31),
    CHANGE_MEDIA_ITEMS(20),

    GET_AUDIO_ATTRIBUTES(21),
    GET_VOLUME(22),
    GET_DEVICE_VOLUME(23),
    SET_VOLUME(24),
    SET_DEVICE_VOLUME(25),
    ADJUST_DEVICE_VOLUME(26),

    SET_VIDEO_SURFACE(27),

    GET_TEXT(28),

    SET_TRACK_SELECTION_PARAMETERS(29),
    GET_TRACKS(30);

    private final int ref;

    PlayerCommand(int ref) {
        this.ref = ref;
    }

    /**
     * Returns the fixed ref, which ranges from 1 to 31.
     */
    public final int getRef() {
        return ref;
    }
}
