package com.bykv.vk.openvk.core.util;

import java.util.HashMap;
import java.util.Map;

/** Named parameters handed to a bridge call. */
public class ParamBuilder<V> {
    private final Map<String, V> mParams = new HashMap<>();

    public ParamBuilder<V> put(String key, V value) {
        mParams.put(key, value);
        return this;
    }
}
