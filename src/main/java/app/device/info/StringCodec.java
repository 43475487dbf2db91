/*
 * Wraps Base64Codec to turn strings into Base64 text and back, using the default charset, and a
 * null decode result becomes an empty string.
 */
package app.device.info;

public final class StringCodec {
    //装饰 Base64Codec 实现
    public static String decode(String encoded) {
        byte[] decode = Base64Codec.decode(encoded);
        return decode != null ? new String(decode) : "";
    }

    public static String encode(String msg) {
        return Base64Codec.encode(msg.getBytes());
    }
}
