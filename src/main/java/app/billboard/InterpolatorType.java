/*
 * Animation interpolator choices, from linear through bounce, cycle and overshoot.
 */
package app.billboard;

public enum InterpolatorType {
    LINEAR,
    ACCELERATE,
    DECELERATE,
    ACCELERATE_DECELERATE,
    ANTICIPATE,
    ANTICIPATE_OVERSHOOT,
    BOUNCE,
    CYCLE,
    OVERSHOOT
}
