/*
 * Holds another ad-settings response with the same status, code and data shape as the other bean.
 * Its DataBean keeps splash and tuia settings apart: a frequency, a refresh flag and an image URL
 * list for each, plus a shared close flag for the hint dialog. Fields are public and mirrored by
 * getters and setters, with no validation. Unset ints stay 0, booleans stay false, and references
 * stay null.
 */
package com.garteto.piano.bean;

import java.util.List;

public class HuaWeiAdAttributesResourceBean {

    public boolean status;
    public int code;
    /**
     * Null until set; toString prints it as null in that case.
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
     * Unlike the other bean's outer class, this one overrides toString, so logging the whole
     * response also prints the nested data.
     */
    @Override
    public String toString() {
        // Concatenating data calls DataBean.toString, so the output nests the data's field list
        // inside the outer braces.
        return "HuaWeiAdAttributesResourceBean{" +
                "status=" + status +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * A separate type from the other bean's DataBean despite the same simple name. Code written
     * for one cannot take an instance of the other.
     */
    public static class DataBean {

        public boolean isCloseAdHintDialog;
        public boolean isCloseTuiaSplashAd;
        public String falvor;
        public boolean isCloseMianFloatTuia;
        /**
         * Counted apart from showTuiaFrequency. Both default to 0 and accept any int.
         */
        public int showSplashFrequency;
        /**
         * Pairs with showSplashFrequency, as isRefresh pairs with showTuiaFrequency.
         */
        public boolean isSplashRefresh;
        public int showTuiaFrequency;
        public boolean isRefresh;
        public List<String> tuiaImageUrl;

        public List<String> getSplashImageUrl() {
            return splashImageUrl;
        }

        public void setSplashImageUrl(List<String> splashImageUrl) {
            this.splashImageUrl = splashImageUrl;
        }

        /**
         * Declared after its accessors. It is null until set, and the setter keeps the caller's
         * list reference.
         */
        public List<String> splashImageUrl;

        public String getFalvor() {
            return falvor;
        }

        public void setFalvor(String falvor) {
            this.falvor = falvor;
        }

        public boolean isCloseAdHintDialog() {
            return isCloseAdHintDialog;
        }

        public void setCloseAdHintDialog(boolean closeAdHintDialog) {
            isCloseAdHintDialog = closeAdHintDialog;
        }

        public boolean isCloseTuiaSplashAd() {
            return isCloseTuiaSplashAd;
        }

        public void setCloseTuiaSplashAd(boolean closeTuiaSplashAd) {
            isCloseTuiaSplashAd = closeTuiaSplashAd;
        }

        public boolean isCloseMianFloatTuia() {
            return isCloseMianFloatTuia;
        }

        public void setCloseMianFloatTuia(boolean closeMianFloatTuia) {
            isCloseMianFloatTuia = closeMianFloatTuia;
        }

        public int getShowSplashFrequency() {
            return showSplashFrequency;
        }

        public void setShowSplashFrequency(int showSplashFrequency) {
            this.showSplashFrequency = showSplashFrequency;
        }

        public boolean isSplashRefresh() {
            return isSplashRefresh;
        }

        public void setSplashRefresh(boolean splashRefresh) {
            isSplashRefresh = splashRefresh;
        }

        public int getShowTuiaFrequency() {
            return showTuiaFrequency;
        }

        public void setShowTuiaFrequency(int showTuiaFrequency) {
            this.showTuiaFrequency = showTuiaFrequency;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        /**
         * Returns the stored reference, so a caller's edits to the list change this bean.
         */
        public List<String> getTuiaImageUrl() {
            return tuiaImageUrl;
        }

        public void setTuiaImageUrl(List<String> tuiaImageUrl) {
            this.tuiaImageUrl = tuiaImageUrl;
        }

        @Override
        public String toString() {
            // Lists falvor first and splashImageUrl last. Null strings and lists print as null.
            return "DataBean{" +
                    "falvor='" + falvor + '\'' +
                    ", isCloseAdHintDialog=" + isCloseAdHintDialog +
                    ", isCloseTuiaSplashAd=" + isCloseTuiaSplashAd +
                    ", isCloseMianFloatTuia=" + isCloseMianFloatTuia +
                    ", showSplashFrequency=" + showSplashFrequency +
                    ", isSplashRefresh=" + isSplashRefresh +
                    ", showTuiaFrequency=" + showTuiaFrequency +
                    ", isRefresh=" + isRefresh +
                    ", tuiaImageUrl=" + tuiaImageUrl +
                    ", splashImageUrl=" + splashImageUrl +
                    '}';
        }
    }


}
