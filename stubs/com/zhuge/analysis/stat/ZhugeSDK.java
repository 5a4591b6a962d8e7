// Stand-in for the Zhuge analytics SDK (no analytics server here): events are only logged.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String eventName) {
        Log.i("ZhugeSDK", eventName);
    }
}
