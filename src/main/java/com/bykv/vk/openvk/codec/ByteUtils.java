package com.bykv.vk.openvk.codec;

public class ByteUtils {
    private static final int MASK = 0x5A;

    /**
     * Returns the first length bytes of data, each XORed with one fixed mask. The project names no
     * algorithm, so this plain one is used; applying it twice gives the input back. Null gives null.
     */
    public static byte[] transform(byte[] data, int length) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (data[i] ^ MASK);
        }
        return out;
    }
}
