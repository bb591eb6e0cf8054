/*
 * Plain stand-in for the ad SDK's native ad: loadAd answers with the ads the ad file lists for the
 * position id (see AdServer), or fails when it lists none.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        final List<JSONObject> ads = AdServer.ads(posId);
        AdServer.post(() -> {
            if (ads.isEmpty()) {
                listener.onAdFailed(new NativeAdError(AdServer.NO_AD, "no ad for " + posId));
                return;
            }
            List<INativeAdData> list = new ArrayList<>();
            for (JSONObject ad : ads) {
                list.add(new Data(posId, ad));
            }
            listener.onAdSuccess(list);
        });
    }

    /** One ad of the file: title, desc, clickBnText, and optional image URLs icon, img, logo. */
    private static final class Data implements INativeAdData {
        private final String posId;
        private final JSONObject ad;

        Data(String posId, JSONObject ad) {
            this.posId = posId;
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.optString("title", null);
        }

        @Override
        public String getDesc() {
            return ad.optString("desc", null);
        }

        @Override
        public String getClickBnText() {
            return ad.optString("clickBnText", null);
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return files("icon");
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return files("img");
        }

        @Override
        public INativeAdFile getLogoFile() {
            List<INativeAdFile> logo = files("logo");
            return logo.isEmpty() ? null : logo.get(0);
        }

        private List<INativeAdFile> files(String key) {
            final String url = ad.optString(key);
            List<INativeAdFile> files = new ArrayList<>();
            if (!url.isEmpty()) {
                files.add(() -> url);
            }
            return files;
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        @Override
        public void onAdShow(View view) {
            AdServer.log("exposure", posId, ad);
        }

        @Override
        public void onAdClick(View view) {
            AdServer.log("click", posId, ad);
        }
    }
}
