/*
 * Plain stand-in for the ad SDK's full-screen interstitial: loadAd takes the first ad the ad file
 * lists for the position id (see AdServer); showAd shows its title and desc in a full-screen
 * dialog, where a tap is a click and closing the dialog closes the ad.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import org.json.JSONObject;

import java.util.List;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private JSONObject ad;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final List<JSONObject> ads = AdServer.ads(posId);
        AdServer.post(() -> {
            if (ads.isEmpty()) {
                listener.onAdFailed(AdServer.NO_AD, "no ad for " + posId);
            } else {
                ad = ads.get(0);
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (ad == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(ad.optString("title") + "\n" + ad.optString("desc"));
        view.setOnClickListener(v -> {
            AdServer.log("click", posId, ad);
            listener.onAdClick();
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        AdServer.log("exposure", posId, ad);
        listener.onAdShow();
    }
}
