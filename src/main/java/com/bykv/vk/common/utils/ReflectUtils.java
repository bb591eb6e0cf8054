package com.bykv.vk.common.utils;

import java.lang.reflect.Method;

/** Lookups by name of classes that may be absent; each gives null when the class or method is missing. */
public class ReflectUtils {

    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        Class<?> cls = loadClass(className);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (Throwable t) {
            return null;
        }
    }
}
