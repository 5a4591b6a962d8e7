package com.garteto.piano.listener;

public interface OnAutoScrollListener {
    /** Auto play scrolled the keyboard to this progress (0..100) to show the key it plays. */
    void autoScrollListener(int progress);
}
