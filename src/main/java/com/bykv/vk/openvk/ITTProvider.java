package com.bykv.vk.openvk;

/** The provider shared between the processes of the app. */
public interface ITTProvider {
}
