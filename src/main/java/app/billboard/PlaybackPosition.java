/*
 * Immutable pair of playback position and duration, compared by value, whose text form adds a
 * percent progress and the remaining seconds.
 */
package app.billboard;

public final class PlaybackPosition {
    public final long duration;
    public final long position;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PlaybackPosition)) {
                return false;
            }
            PlaybackPosition otherPosition = (PlaybackPosition) obj;
            if (!(this.position == otherPosition.position && this.duration == otherPosition.duration)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (Long.hashCode(this.position) * 31) + Long.hashCode(this.duration);
    }

    @Override
    public final String toString() {
        long duration = this.duration;
        long position = this.position;
        int progress = 0;
        if (duration > 0) {
            // Integer percent, truncated toward zero: position 30000 with duration 120000 gives
            // 25; a duration of zero or less leaves it at 0.
            progress = (int) ((position * 100) / duration);
        }
        // Remaining time is passed in whole seconds, so (120000 - 30000) / 1000 = 90; once
        // position reaches or passes duration, 0 is passed instead.
        return "Position(position=" + position + ", duration=" + duration + ", progress=" + progress + ", remainingTime="
                + (duration > position
                ? com.google.android.gms.internal.auth.j.w((duration - position) / 1000)
                : com.google.android.gms.internal.auth.j.w(0L)) + ")";
    }

    public PlaybackPosition(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }
}
