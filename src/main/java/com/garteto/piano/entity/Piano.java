package com.garteto.piano.entity;

import java.util.ArrayList;

/**
 * The keyboard: 88 keys in 9 groups. Group 0 holds A0, A#0, B0; groups 1 to 7 hold C..B of one
 * octave (7 white, 5 black); group 8 holds C8.
 */
public class Piano {

    public enum PianoKeyType {
        WHITE, BLACK
    }

    public enum PianoVoice {
        DO, RE, MI, FA, SO, LA, SI
    }

    /** Per semitone of an octave from C: whether it is black, and its voice (a black key takes the white key left of it). */
    private static final boolean[] BLACK = {false, true, false, true, false, false, true, false, true, false, true, false};
    private static final int[] VOICE = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
    public static final int WHITE_KEY_COUNT = 52;

    private final PianoKey[] keys = new PianoKey[88];
    private final ArrayList<PianoKey[]> whitePianoKeys = new ArrayList<>();
    private final ArrayList<PianoKey[]> blackPianoKeys = new ArrayList<>();

    public Piano() {
        int[] white = new int[9], black = new int[9];
        for (int note = 21; note <= 108; note++) {
            int group = note < 24 ? 0 : (note - 24) / 12 + 1;
            int[] count = BLACK[note % 12] ? black : white;
            int position = group == 0 ? (note - 21) / 2 : count[group];
            count[group]++;
            keys[note - 21] = new PianoKey(BLACK[note % 12] ? PianoKeyType.BLACK : PianoKeyType.WHITE,
                    PianoVoice.values()[VOICE[note % 12]], group, position, note);
        }
        for (int group = 0; group < 9; group++) {
            whitePianoKeys.add(new PianoKey[white[group]]);
            blackPianoKeys.add(new PianoKey[black[group]]);
        }
        for (PianoKey key : keys) {
            (key.getType() == PianoKeyType.WHITE ? whitePianoKeys : blackPianoKeys).get(key.getGroup())[key.getPositionOfGroup()] = key;
        }
    }

    /**
     * Lays the keys out side by side for white keys of the given size; each black key, 0.6 as wide
     * and as high, sits over the gap right of its white key. The key objects stay the same.
     */
    public void layout(int whiteWidth, int height) {
        int blackWidth = whiteWidth * 3 / 5, x = 0;
        for (PianoKey key : keys) {
            if (key.getType() == PianoKeyType.WHITE) {
                key.getAreaOfKey()[0].set(x, 0, x + whiteWidth, height);
                x += whiteWidth;
            } else {
                key.getAreaOfKey()[0].set(x - blackWidth / 2, 0, x + blackWidth / 2, height * 3 / 5);
            }
        }
    }

    /** Keys in pitch order, A0 first. */
    public PianoKey[] getKeys() {
        return keys;
    }

    public PianoKey getKey(PianoKeyType type, int group, int position) {
        return (type == PianoKeyType.WHITE ? whitePianoKeys : blackPianoKeys).get(group)[position];
    }

    public ArrayList<PianoKey[]> getWhitePianoKeys() {
        return whitePianoKeys;
    }

    public ArrayList<PianoKey[]> getBlackPianoKeys() {
        return blackPianoKeys;
    }
}
