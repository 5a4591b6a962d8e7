package com.garteto.piano.listener;

public interface OnPianoAutoPlayListener {
    void onPianoAutoPlayStart();

    void onPianoAutoPlayEnd();

    /** Follows onPianoAutoPlayEnd: the song may be started again. */
    void onPianoAutoPlayAgain();
}
