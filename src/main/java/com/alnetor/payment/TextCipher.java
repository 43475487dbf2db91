/*
 * Builds a new String from the bytes with the platform default charset.
 */
package com.alnetor.payment;

public class TextCipher {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
