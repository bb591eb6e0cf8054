package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.VfSlot;

/** Holds the context and the bidding manager that start-up hands in. */
public class SdkContextHolder {
    private static Context sContext;
    private static BiddingManager sBiddingManager;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext.getApplicationContext();
    }

    public static void setBiddingManager(BiddingManager biddingManager) {
        sBiddingManager = biddingManager;
    }

    public static BiddingManager getBiddingManager() {
        return sBiddingManager;
    }

    /** Makes the bidding token for an ad slot. */
    public interface BiddingManager {
        String getBiddingToken(VfSlot adSlot);

        String getBiddingToken(VfSlot adSlot, boolean flag, int i);
    }
}
