package com.garteto.piano.listener;

import android.widget.ImageView;

import com.garteto.piano.entity.Piano;

public interface OnPianoListener {
    /** The keys are laid out (again, after a size or width change). */
    void onPianoInitFinish();

    /** A key was pressed, by touch or by auto play; imageView is always null (keys are drawn, not views). */
    void onPianoClick(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int positionOfGroup, ImageView imageView);
}
