package com.garteto.piano.entity;

/**
 * One note of a song: the key to press and how long after the previous note it starts.
 */
public class AutoPlayEntity {
    private Piano.PianoKeyType type;
    private int group;
    private int position;
    /**
     * Milliseconds between the start of the previous note and the start of this one; 0 for the
     * first note and for notes struck together with the previous one.
     */
    private long currentBreakTime;

    public AutoPlayEntity(Piano.PianoKeyType type, int group, int position, long currentBreakTime) {
        this.type = type;
        this.group = group;
        this.position = position;
        this.currentBreakTime = currentBreakTime;
    }

    public Piano.PianoKeyType getType() {
        return type;
    }

    public int getGroup() {
        return group;
    }

    public int getPosition() {
        return position;
    }

    public long getCurrentBreakTime() {
        return currentBreakTime;
    }
}
