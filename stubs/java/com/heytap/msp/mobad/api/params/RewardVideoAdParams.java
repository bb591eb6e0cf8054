/* Plain stand-in for the ad SDK's reward video parameters; the stand-in answers at once, so the
 * fetch timeout is only kept. */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    private final long fetchTimeout;

    private RewardVideoAdParams(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(fetchTimeout);
        }
    }
}
