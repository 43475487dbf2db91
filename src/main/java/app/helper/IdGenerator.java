package app.helper;

import java.util.UUID;

public final class IdGenerator {

    public static String generateId() {
        return Md5Utils.md5Hex(UUID.randomUUID().toString());
    }

}
