// Stand-in for the Tencent ad SDK (no ad server here): banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
