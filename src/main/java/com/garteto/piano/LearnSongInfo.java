package com.garteto.piano;

import java.io.Serializable;

/**
 * One entry of assets/learn_song.json: the song's name and the asset name of its MIDI file.
 */
public class LearnSongInfo implements Serializable {
    public String name;
    public String midi;
}
