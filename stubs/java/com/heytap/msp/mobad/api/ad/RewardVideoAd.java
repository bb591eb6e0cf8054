/*
 * Plain stand-in for the ad SDK's reward video: loadAd is ready when the ad file lists an ad for
 * the position id (see AdServer); showAd plays no video: it reports start, completion, the reward
 * and the close, in that order, through the main looper.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import org.json.JSONObject;

import java.util.List;

public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;
    private JSONObject ad;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        final List<JSONObject> ads = AdServer.ads(posId);
        AdServer.post(() -> {
            if (ads.isEmpty()) {
                listener.onAdFailed(AdServer.NO_AD, "no ad for " + posId);
            } else {
                ad = ads.get(0);
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        if (ad == null) {
            return;
        }
        AdServer.log("exposure", posId, ad);
        ad = null;
        AdServer.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(0);
        });
    }
}
