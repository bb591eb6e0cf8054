package com.bykv.vk.openvk;

/** The KG utilities that getExtra builds from the bundle's values. */
public interface IKGUtils {
}
