/*
 * A fluent builder: each setter stores one value and returns the builder for chaining. build
 * copies the current values into a new KgUtils whose fields are final, so later setter calls do
 * not change objects already built. Values never set stay at Java defaults: null access key, app
 * id and version, a cache limit of 0 and a false monitor flag.
 */
package com.bykv.vk.openvk.kg.builder;

import com.bykv.vk.openvk.IKGUtils;

/** Builds an IKGUtils holding the values it was given. */
public class KgUtilsBuilder {
    private String mAccessKey;
    /**
     * Boxed, so an unset app id is null rather than 0.
     */
    private Long mAppId;
    private String mAppVersion;
    private int mCacheLimitCount;
    private boolean mNeedServerMonitor;

    public KgUtilsBuilder setAccessKey(String accessKey) {
        this.mAccessKey = accessKey;
        return this;
    }

    public KgUtilsBuilder setAppId(Long appId) {
        this.mAppId = appId;
        return this;
    }

    public KgUtilsBuilder setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
        return this;
    }

    public KgUtilsBuilder setCacheLimitCount(int cacheLimitCount) {
        this.mCacheLimitCount = cacheLimitCount;
        return this;
    }

    public KgUtilsBuilder setNeedServerMonitor(boolean needServerMonitor) {
        this.mNeedServerMonitor = needServerMonitor;
        return this;
    }

    public IKGUtils build() {
        return new KgUtils(mAccessKey, mAppId, mAppVersion, mCacheLimitCount, mNeedServerMonitor);
    }

    /**
     * Private, and only its IKGUtils type leaves this class, so build is the only way callers can
     * obtain one.
     */
    private static class KgUtils implements IKGUtils {
        final String accessKey;
        final Long appId;
        final String appVersion;
        final int cacheLimitCount;
        final boolean needServerMonitor;

        KgUtils(String accessKey, Long appId, String appVersion, int cacheLimitCount, boolean needServerMonitor) {
            this.accessKey = accessKey;
            this.appId = appId;
            this.appVersion = appVersion;
            this.cacheLimitCount = cacheLimitCount;
            this.needServerMonitor = needServerMonitor;
        }
    }
}
