/*
 * Built from a string map of extras, which the constructor does not store.
 */
package app.config.loader;

import java.util.HashMap;

public class MapHolder {

    public MapHolder(HashMap<String, String> extras) {
    }
}
