// Stand-in for the Tencent ad SDK (no ad server here): the error a failed load reports.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** What every stand-in load answers when the app id or the position id is empty. */
    public static AdError forIds(String appId, String posId) {
        return appId == null || appId.isEmpty() || posId == null || posId.isEmpty() ? new AdError(4001, "app id or position id empty") : null;
    }
}
