/*
 * Ad settings that the Lynx bridges and the video element share. Only the poster is kept here.
 */
package com.bykv.vk.openvk.core;

public class AdSdkConfig {

    private String poster;

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
