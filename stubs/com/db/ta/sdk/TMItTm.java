// Stand-in for the TuiA ad SDK's interstitial type, which the app only keeps as a field.
package com.db.ta.sdk;

public class TMItTm {
}
