package com.garteto.piano;

/**
 * One row of the song list. A VIP row is locked until VIP is bought or the song is unlocked.
 */
public class PianoScoreBean {
    private int icon;
    private String name;
    private Float star;
    private String playText;
    private String practiseText;
    private boolean isVIP;

    public PianoScoreBean(int icon, String name, String time, Float star, String playText, String practiseText, boolean isPlay, boolean isVIP) {
        this.icon = icon;
        this.name = name;
        this.star = star;
        this.playText = playText;
        this.practiseText = practiseText;
        this.isVIP = isVIP;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Float getStar() {
        return star;
    }

    public String getPlayText() {
        return playText;
    }

    public String getPractiseText() {
        return practiseText;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }
}
