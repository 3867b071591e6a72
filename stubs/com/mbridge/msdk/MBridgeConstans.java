/*
 * Stand-in for the Mintegral ads SDK (an ad service, not rebuilt here). See MBBidRewardVideoHandler.
 */
package com.mbridge.msdk;

public class MBridgeConstans {
    public static String DEVELOPER_CUSTOM_PACKAGE = "";
    public static final String PLACEMENT_ID = "placement_id";
}
