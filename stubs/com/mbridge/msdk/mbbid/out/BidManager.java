/*
 * Stand-in for the Mintegral ads SDK (an ad service, not rebuilt here). See MBBidRewardVideoHandler.
 */
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BidManager {
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    /**
     * Wins at once with a fresh token, on the main thread.
     */
    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccessed(new BidResponsed(UUID.randomUUID().toString())));
    }
}
