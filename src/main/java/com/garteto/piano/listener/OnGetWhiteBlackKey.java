package com.garteto.piano.listener;

import com.garteto.piano.entity.PianoKey;

import java.util.ArrayList;

public interface OnGetWhiteBlackKey {
    /** The laid-out keys, one array per group (0..8), white and black. */
    void getWhiteBlackKey(ArrayList<PianoKey[]> whitePianoKeys, ArrayList<PianoKey[]> blackPianoKeys);
}
