// Stand-in for the billing library (a payment service that can't be reached here). It always
// answers unpaid: nothing in the app can buy or grant VIP; only a test may set it valid.
package com.cysano.alipaycommon.base;

import android.app.Activity;
import android.content.Context;

public class AliPayCommonConfig {
    public static final Number ONEMONTH_PRICE = 18.0f;

    public static final AliPayCommonConfig sharedCommonConfig = new AliPayCommonConfig();

    public static final class Companion {
        public static AliPayCommonConfig getSharedCommonConfig() {
            return sharedCommonConfig;
        }
    }

    private boolean productValid;

    public boolean getProductIsValid(Context context) {
        return productValid;
    }

    /** For tests only. */
    public void setProductValidForTest(boolean valid) {
        productValid = valid;
    }

    /** A purchase is never completed here. */
    public boolean pay(Activity activity, String product) {
        return false;
    }
}
