/*
 * Stand-in for the Mintegral ads SDK (an ad service, not rebuilt here). See MBBidRewardVideoHandler.
 */
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed bidResponsed);
}
