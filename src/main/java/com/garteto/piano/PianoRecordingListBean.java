/*
 * Holds one row of the recordings list: drawable ids for the play and more buttons, the name and
 * date text, and whether the row is playing.
 */
package com.garteto.piano;

public class PianoRecordingListBean {
    private int playIcon;
    private int moreIcon;
    private String name;
    private String date;
    /**
     * Toggled by RecordingListAdapter; while it is true, the row shows the playing drawable in
     * place of playIcon.
     */
    private boolean isPlaying;

    public PianoRecordingListBean(int playIcon, int moreIcon, String name, String date, boolean isPlaying) {
        this.playIcon = playIcon;
        this.moreIcon = moreIcon;
        this.name = name;
        this.date = date;
        this.isPlaying = isPlaying;
    }

    public int getPlayIcon() {
        return playIcon;
    }

    public int getMoreIcon() {
        return moreIcon;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
