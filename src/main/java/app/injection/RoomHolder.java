/*
 * Holds one shared H_2, created at class load, that ServiceModule wraps.
 */
package app.injection;

import androidx.room.H_2;

public abstract class RoomHolder {
    public static final H_2 instance = new H_2(13);
}
