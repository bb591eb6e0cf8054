package com.bykv.vk.openvk;

import com.bykv.vk.openvk.core.util.ParamBuilder;

/** A bridge handed in by the SDK's caller: answers a numbered method with a value of the given type. */
public interface TTAdBridge {
    <T> T callMethod(Class<T> cls, int method, ParamBuilder params);
}
