package com.garteto.piano;

public class Config {

    /** How PianoView.autoPlay plays a song; play = the song plays itself. */
    public enum PlayMode {
        play
    }
}
