/*
 * Loads a per-device settings asset, whose path comes from a hash of the device id, Base64-decodes
 * it and parses its two-field lines into a flat alias map and per-key group maps. The constructor
 * does all the loading, so getInstance fixes the data on first use. findValue reads the group
 * maps, while resolveKey and translate map keys through the alias map and fall back to the key
 * passed in.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import app.helper.DigestUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class ConfigStore {

    public static final String TAG = StringDecoder2.decode(new byte[]{}, 87);
    public static ConfigStore instance;
    /**
     * Plain-line keys, with a decoded pattern stripped, map to their cleaned values; a later
     * duplicate key overwrites the earlier value.
     */
    public HashMap<String, String> aliases = new HashMap();
    /**
     * Marker-prefixed lines, grouped under the plain key read before them.
     */
    public HashMap<String, HashMap> groups = new HashMap();

    public ConfigStore(Context context) {
        LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 4) + toDirPath(IdentifierHelper.getDeviceId(context)));
        String settingsContent = loadSource(toDirPath(IdentifierHelper.getDeviceId(context)), context);
        // Emptiness is checked on the decoded text; readAssetText already returns an empty string
        // when the asset is missing or unreadable.
        String contentStr = new String(Base64Codec.decode(settingsContent));
        if (TextUtils.isEmpty(contentStr)) {
            LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 172));
            return;
        }

        BufferedReader reader = new BufferedReader(
            new InputStreamReader(
                new ByteArrayInputStream(contentStr.getBytes(Charset.forName(StringDecoder2.decode(new byte[]{}, 81)))), Charset.forName(StringDecoder2.decode(new byte[]{}, 49))));
        String str = "";
        try {            
            while (reader.ready()) {
                String lineStr = reader.readLine();
                if (!TextUtils.isEmpty(lineStr)) {
                    String[] items = lineStr.split(StringDecoder.decode(new byte[]{}, 195));
                    // Lines that do not split into exactly two fields are skipped.
                    if (items != null && items.length == 2) {
                        // Lines carrying the group marker are stored under the last plain key
                        if (items[0].startsWith(StringDecoder2.decode(new byte[]{}, 249)) && str != "") {
                            HashMap groupMap;
                            if (!this.groups.containsKey(str)) {
                                groupMap = new HashMap();
                                this.groups.put(str, groupMap);
                            } else {
                                groupMap = this.groups.get(str);
                            }

                            groupMap.put(items[0], items[1]);
                        } else {
                            // Each plain line becomes the current key for the marker lines that
                            // follow it.
                            str = items[0];
                            // replaceAll takes a regular expression, so the decoded pattern is
                            // matched as a regex.
                            str = str.replaceAll(StringDecoder.decode(new byte[]{}, 65), "");
                            this.aliases.put(str, items[1].replaceAll(StringDecoder2.decode(new byte[]{}, 91), ""));
                        }
                    }
                }
            }

            LogUtils.logWarn(TAG, StringDecoder.decode(new byte[]{}, 163) + this.aliases.size());
        } catch (IOException e) {
        }
    }

    public static String loadSource(String remote, Context context) {
        if (context == null) {
            return "";
        }

        return AssetReader.readAssetText(remote, context);
    }

    /**
     * The first caller's context builds the instance; later calls return it and ignore their
     * context.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null)
            instance = new ConfigStore(context);
        return instance;
    }

    // Splits the hash into a two-level directory path: first char / second char / rest
    public final String toDirPath(String str) {
        String hash = DigestUtils.digestString(str);
        // The hash must be at least two characters long or substring throws. E.g. a hash of "abcd"
        // becomes "a", "b" and "cd" joined by the platform separator.
        return hash.substring(0, 1) + File.separator + hash.substring(1, 2) + File.separator + hash.substring(2);
    }

    public String findValue(String group, String key) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return "";
        }

        if (!this.groups.containsKey(group)) {
            return "";
        }

        HashMap data = this.groups.get(group);
        String value = "";
        // Returns the value of the first entry whose key contains the requested key as a
        // substring; with several matches the HashMap iteration order decides which one. No match
        // leaves an empty string.
        for (Object _key : data.keySet()) {
            String strKey = (String) _key;
            if (!strKey.contains(key)) {
                continue;
            }

            value = (String) data.get(_key);
            break;
        }

        return value;
    }

    public String resolveKey(String oldKey, boolean isQalcomm) {
        String output = StringDecoder2.decode(new byte[]{}, 104) + oldKey + StringDecoder2.decode(new byte[]{}, 226) + isQalcomm;
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 109), output);
        // Without the flag, an alias key matches when it contains one decoded marker, oldKey
        // contains another, and the first two segments of both, split on the decoded delimiter,
        // are equal, e.g. [p, q, r] and [p, q, s]; with the flag only an exact alias lookup is
        // done.
        if (!isQalcomm) {
            for (String key : this.aliases.keySet()) {
                if (key.contains(StringDecoder.decode(new byte[]{}, 101)) && oldKey.contains(StringDecoder.decode(new byte[]{}, 50))) {
                    output = StringDecoder.decode(new byte[]{}, 132) + key;
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 181), output);
                    String[] first = oldKey.split(StringDecoder2.decode(new byte[]{}, 39));
                    String[] second = key.split(StringDecoder2.decode(new byte[]{}, 39));
                    if (first.length >= 2 && second.length >= 2 && first[0].equals(second[0]) && first[1].equals(second[1])) {
                        return this.aliases.get(key);
                    }
                }
            }
        } else if (this.aliases.containsKey(oldKey)) {
            return this.aliases.get(oldKey);
        }

        // Nothing matched, so the key is returned unchanged.
        return oldKey;
    }

    public String translate(String oldKey) {
        if (this.aliases.containsKey(oldKey)) {
            return this.aliases.get(oldKey);
        }

        return oldKey;
    }
}
