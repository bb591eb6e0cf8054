/* Plain stand-in for the ad SDK's reward video listener (the members the game implements). */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onReward(Object... objects);

    void onVideoPlayStart();

    void onVideoPlayError(String msg);

    void onVideoPlayComplete();

    void onAdClick(long clickTime);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onVideoPlayClose(long duration);
}
