/* Plain stand-in for the ad SDK's interstitial listener (the members the game implements). */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);
}
