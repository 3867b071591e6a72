/*
 * Stand-in for the Mintegral ads SDK (an ad service, not rebuilt here). See MBBidRewardVideoHandler.
 */
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String bidToken;

    public BidResponsed(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidToken() {
        return bidToken;
    }
}
