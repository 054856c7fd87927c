/*
 * Player states, each with a ref equal to its ordinal plus one, running from 1 to 6.
 */
package app.billboard;

public enum PlayerState {
    IDLE(1),
    BUFFERING(2),
    READY(3),
    ENDED(4),
    READY_PAUSED(5),
    READY_PLAYING(6);
    
    private final int ref;

    PlayerState(int i) {
        this.ref = i;
    }

    public final int getRef() {
        return this.ref;
    }
}
