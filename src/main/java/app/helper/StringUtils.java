package app.helper;

public final class StringUtils {

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Returns {@code true} if the argument is neither null nor zero length and
     * {@code false} otherwise.
     */
    public static boolean isNotEmpty(String string) {
        return !StringUtils.isEmpty(string);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
