/*
 * Holds one ad-settings response: a status flag, an int code and a nested DataBean of per-screen
 * close flags, a refresh flag, a show frequency, a flavor string and an image URL list. Every
 * field is public and also has a getter and setter, so direct field access and accessor calls read
 * and write the same state. Nothing here validates or derives values. Unset booleans stay false,
 * showFrequency stays 0, and the String, list and data references stay null.
 */
package com.garteto.piano.bean;

import java.util.List;

public class AdAttributesResourceBean {

    public boolean status;
    /**
     * The code is stored apart from status. Neither value is checked against the other here.
     */
    public int code;
    /**
     * Stays null until set. getData returns the reference as is, so callers must check it before
     * reading any flag.
     */
    public DataBean data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every close flag is a plain boolean that reads false unless set. The accessors drop the
     * field's "is" prefix, so setCloseSplashAd writes isCloseSplashAd and isCloseSplashAd() reads
     * it.
     */
    public static class DataBean {

        public boolean isCloseAdHintDialog;
        public boolean isCloseSplashAd;
        public String falvor;
        public boolean isCloseMianFloat;
        public boolean isRefresh;
        /**
         * No range check: zero, negative or very large values are kept exactly as given.
         */
        public int showFrequency;
        public boolean isCloseMianBanner;
        public boolean isCloseGoldnadequateiBanner;
        public boolean isClosePianoScoreBanner;
        public boolean isClosePlayBanner;
        public boolean isClosePractiseBanner;
        public boolean isCloseRecordingListBanner;
        public boolean isCloseVipDialogBanner;

        /**
         * Returns the stored list reference itself, so changes a caller makes to that list show in
         * this bean.
         */
        public List<String> getTuiaImageUrl() {
            return tuiaImageUrl;
        }

        public void setTuiaImageUrl(List<String> tuiaImageUrl) {
            this.tuiaImageUrl = tuiaImageUrl;
        }

        /**
         * Declared after its accessors, which Java allows. It is null until set, and the setter
         * keeps the caller's list reference rather than a copy.
         */
        public List<String> tuiaImageUrl;

        public String getFalvor() {
            return falvor;
        }

        public void setFalvor(String falvor) {
            this.falvor = falvor;
        }

        public boolean isCloseAdHintDialog() {
            return isCloseAdHintDialog;
        }

        /**
         * Assigns the field without "this." because the parameter name differs from the field
         * name.
         */
        public void setCloseAdHintDialog(boolean closeAdHintDialog) {
            isCloseAdHintDialog = closeAdHintDialog;
        }

        public boolean isCloseSplashAd() {
            return isCloseSplashAd;
        }

        public void setCloseSplashAd(boolean closeSplashAd) {
            isCloseSplashAd = closeSplashAd;
        }

        public boolean isCloseMianFloat() {
            return isCloseMianFloat;
        }

        public void setCloseMianFloat(boolean closeMianFloat) {
            isCloseMianFloat = closeMianFloat;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        /**
         * Follows the same pattern: setRefresh writes isRefresh, and isRefresh() reads it back.
         */
        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public int getShowFrequency() {
            return showFrequency;
        }

        public void setShowFrequency(int showFrequency) {
            this.showFrequency = showFrequency;
        }

        public boolean isCloseMianBanner() {
            return isCloseMianBanner;
        }

        public void setCloseMianBanner(boolean closeMianBanner) {
            isCloseMianBanner = closeMianBanner;
        }

        public boolean isCloseGoldnadequateiBanner() {
            return isCloseGoldnadequateiBanner;
        }

        public void setCloseGoldnadequateiBanner(boolean closeGoldnadequateiBanner) {
            isCloseGoldnadequateiBanner = closeGoldnadequateiBanner;
        }

        public boolean isClosePianoScoreBanner() {
            return isClosePianoScoreBanner;
        }

        public void setClosePianoScoreBanner(boolean closePianoScoreBanner) {
            isClosePianoScoreBanner = closePianoScoreBanner;
        }

        public boolean isClosePlayBanner() {
            return isClosePlayBanner;
        }

        public void setClosePlayBanner(boolean closePlayBanner) {
            isClosePlayBanner = closePlayBanner;
        }

        public boolean isClosePractiseBanner() {
            return isClosePractiseBanner;
        }

        public void setClosePractiseBanner(boolean closePractiseBanner) {
            isClosePractiseBanner = closePractiseBanner;
        }

        public boolean isCloseRecordingListBanner() {
            return isCloseRecordingListBanner;
        }

        public void setCloseRecordingListBanner(boolean closeRecordingListBanner) {
            isCloseRecordingListBanner = closeRecordingListBanner;
        }

        public boolean isCloseVipDialogBanner() {
            return isCloseVipDialogBanner;
        }

        public void setCloseVipDialogBanner(boolean closeVipDialogBanner) {
            isCloseVipDialogBanner = closeVipDialogBanner;
        }

        /**
         * The outer class has no toString override. Printing the whole response therefore shows
         * Object's default form, and only this nested bean lists its values.
         */
        @Override
        public String toString() {
            // Built by string concatenation, so null falvor or tuiaImageUrl print as the word
            // null. The list prints through its own toString, for example [a, b].
            return "DataBean{" +
                    "falvor='" + falvor + '\'' +
                    ", isCloseAdHintDialog=" + isCloseAdHintDialog +
                    ", isCloseSplashAd=" + isCloseSplashAd +
                    ", isCloseMianFloat=" + isCloseMianFloat +
                    ", isRefresh=" + isRefresh +
                    ", showFrequency=" + showFrequency +
                    ", isCloseMianBanner=" + isCloseMianBanner +
                    ", isCloseGoldnadequateiBanner=" + isCloseGoldnadequateiBanner +
                    ", isClosePianoScoreBanner=" + isClosePianoScoreBanner +
                    ", isClosePlayBanner=" + isClosePlayBanner +
                    ", isClosePractiseBanner=" + isClosePractiseBanner +
                    ", isCloseRecordingListBanner=" + isCloseRecordingListBanner +
                    ", isCloseVipDialogBanner=" + isCloseVipDialogBanner +
                    ", tuiaImageUrl=" + tuiaImageUrl +
                    '}';
        }
    }


}
