/*
 * Stand-in for the Tapjoy SDK, an ad network with no server to connect to here.
 */
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

    /**
     * Connects nowhere; appId and secretKey are ignored.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    }
}
