package com.garteto.piano.event;

/**
 * The song at this list position is unlocked, so its VIP mark goes.
 */
public class ChangeMusicListEvent {
    private int position;

    public ChangeMusicListEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
