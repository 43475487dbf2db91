/*
 * Holds one shared integer constant used as a category value.
 */
package app.bridge.settings.values;

public final class RecordConstants {
    public static final int SPECIAL_CATEGORY = 1;
}
