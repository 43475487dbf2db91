/*
 * Reads a whole input stream into a byte array, and closes streams while logging, not throwing,
 * any close failure. readBytes calls closeQuietly in its finally block, so the input stream is
 * closed whether reading succeeds or fails.
 */
package app.io;

import app.helper.Logger;
import strings.codec.core.runtime.decode.StringDecoder;
import strings.codec.core.runtime.decode.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    /**
     * A null argument is ignored, and any exception from close is caught and logged, so callers in
     * finally blocks never see it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 211), e);
            }
        }
    }

    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                // A read of zero or less ends the loop, and -1 marks end of stream, so an empty
                // stream yields an empty array.
                if (read <= 0) {
                    return arrayOutputStream.toByteArray();
                }
                arrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 193), e);
            // A read failure returns null instead of the bytes gathered so far, so callers must
            // check for null.
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(arrayOutputStream);
        }
    }
}
