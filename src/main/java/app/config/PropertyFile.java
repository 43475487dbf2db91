/*
 * Holds one static Properties set that load refills from a file and getProperty reads with a
 * fallback.
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// The values of the last properties file loaded
public class PropertyFile {

    public static final Properties properties = new Properties();

    public static void load(File file) throws IOException {
        // Clearing first drops keys missing from the new file; if opening or reading fails, the
        // set may be left empty or partly filled.
        properties.clear();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
    }

    public static String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
