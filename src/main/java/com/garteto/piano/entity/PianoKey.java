package com.garteto.piano.entity;

import android.graphics.Rect;

/**
 * One key of the keyboard. Its area is in PianoView coordinates (the whole keyboard, unscrolled).
 */
public class PianoKey {
    private static final String[] NAMES = {"c", "cs", "d", "ds", "e", "f", "fs", "g", "gs", "a", "as", "b"};
    private final Piano.PianoKeyType type;
    private final Piano.PianoVoice voice;
    private final int group;
    private final int positionOfGroup;
    private final int note;
    private final Rect[] areaOfKey = {new Rect()};
    private boolean pressed;

    public PianoKey(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int positionOfGroup, int note) {
        this.type = type;
        this.voice = voice;
        this.group = group;
        this.positionOfGroup = positionOfGroup;
        this.note = note;
    }

    public Piano.PianoKeyType getType() {
        return type;
    }

    public Piano.PianoVoice getVoice() {
        return voice;
    }

    public int getGroup() {
        return group;
    }

    public int getPositionOfGroup() {
        return positionOfGroup;
    }

    /** MIDI note number, 21 (A0) to 108 (C8). */
    public int getNote() {
        return note;
    }

    /** Name of the key's sound in res/raw, e.g. "cs4" for C#4. */
    public String getSoundName() {
        return NAMES[note % 12] + (note / 12 - 1);
    }

    /** [0] spans the whole key. */
    public Rect[] getAreaOfKey() {
        return areaOfKey;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
