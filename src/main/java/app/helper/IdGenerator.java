/*
 * Produces a new identifier by passing a random UUID string through DigestUtils.digestString.
 */
package app.helper;

import java.util.UUID;

public final class IdGenerator {

    public static String generateId() {
        return DigestUtils.digestString(UUID.randomUUID().toString());
    }

}
