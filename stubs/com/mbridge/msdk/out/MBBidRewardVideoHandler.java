/*
 * Stand-in for the Mintegral ads SDK (an ad service, not rebuilt here). A bid always wins, a load
 * with its token readies one ad, and showing it plays it at once: the viewer watches to the end
 * unless watchToEnd is false, then closes it. Every callback arrives on the main thread.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBBidRewardVideoHandler {
    public static boolean watchToEnd = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        handler.post(() -> {
            if (bidToken == null) {
                listener.onVideoLoadFail(ids, "no bid token");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        if (!ready) {
            handler.post(() -> listener.onShowFail(ids, "no ad ready"));
            return;
        }
        ready = false;
        final boolean complete = watchToEnd;
        handler.post(() -> {
            listener.onAdShow(ids);
            if (complete) {
                listener.onVideoComplete(ids);
            }
            listener.onAdClose(ids, new RewardInfo(complete));
        });
    }
}
