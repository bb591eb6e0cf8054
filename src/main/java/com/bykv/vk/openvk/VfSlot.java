package com.bykv.vk.openvk;

/** An ad slot; the bidding manager makes a token for it. */
public class VfSlot {
}
