package com.garteto.piano.event;

/**
 * Opens practice for the song at this list position.
 */
public class StartExerciseEvent {
    private int currentPosition;

    public StartExerciseEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
