/* Plain stand-in for the ad SDK's native ad image file. */
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
