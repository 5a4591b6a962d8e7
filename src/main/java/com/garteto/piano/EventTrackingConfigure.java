package com.garteto.piano;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * Analytics events that carry more than a name.
 */
public class EventTrackingConfigure {
    public static class SubscriptionEvent {
        /**
         * Sends one "订阅成功" event naming where it came from, the product and the revenue.
         */
        public static void trackSubscriptionSuccessed(Context context, String source, float revenue, String currencyCode, String product) {
            String event = "订阅成功-" + source + "-" + product + "-" + revenue + " " + currencyCode;
            TCAgent.onEvent(context, event);
            ZhugeSDK.getInstance().track(context, event);
        }
    }
}
