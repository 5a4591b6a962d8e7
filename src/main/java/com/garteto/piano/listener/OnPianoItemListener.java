package com.garteto.piano.listener;

import com.garteto.piano.entity.PianoKey;

public interface OnPianoItemListener {
    /** A key was pressed, by touch or by auto play. */
    void onPianoItemClick(PianoKey key);
}
