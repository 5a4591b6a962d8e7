package com.garteto.piano.listener;

/** Loading of the key sounds; every call comes on the main thread. */
public interface OnLoadAudioListener {
    void loadPianoAudioStart();

    void loadPianoAudioFinish();

    void loadPianoAudioError(Exception e);

    /** Percent of the sounds loaded, 0..100. */
    void loadPianoAudioProgress(int progress);
}
