/*
 * Two distinct Marker instances, which are compared by identity. A trigger timer scheduled on AD
 * pauses and resumes with the ad; one scheduled on VIDEO pauses, resumes and ends with its video.
 */
package app.billboard;

public final class TimerTarget implements Marker {
    public static final TimerTarget AD = new TimerTarget();
    public static final TimerTarget VIDEO = new TimerTarget();
}
