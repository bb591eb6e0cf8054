/* Plain stand-in for the ad SDK's native ad data (the members the game calls). */
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();

    String getDesc();

    String getClickBnText();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    boolean isAdValid();

    /** Reports the exposure of the ad shown in view. */
    void onAdShow(View view);

    /** Reports a click on view. */
    void onAdClick(View view);
}
