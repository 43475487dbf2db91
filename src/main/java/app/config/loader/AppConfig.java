/*
 * Loads a JSON configuration string, first from an app asset and otherwise from a text element of
 * an XML file in the app's files directory, and parses it into groups of items, entries and
 * conditions. load drives the path: each source is read into a string and handed to parse, which
 * builds a fresh AppConfig and calls parseConfig. parseConfig hands each JSON array to
 * parseGroups, parseEntries or parseConditions, which clear and refill the shared lists. A result
 * is kept only when all three arrays were present and non-empty, and only then is the raw text
 * stored in configJson. getItem later finds an item by group and item name without regard to case.
 */
package app.config.loader;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;
import app.device.info.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AppConfig {


    /**
     * Filled by parseGroups and searched by getItem; being final, re-parsing clears and refills
     * the same list instead of replacing it.
     */
    public final GroupList groups = new GroupList();
    public final EntryList entries = new EntryList();
    public final ConditionList conditions = new ConditionList();
    /**
     * Raw JSON text, set by parse only after parseConfig succeeds; stays null on a config built
     * directly.
     */
    public String configJson;
    /**
     * True only when the parsed JSON holds an integer flag equal to 1; load uses it to decide
     * whether the asset config is final or the file source should be tried.
     */
    public boolean enabled = false;

    public AppConfig() {
        // decoded value is not used
        StringDecoder2.decode(new byte[]{}, 155);
    }

    /**
     * Returns the whole asset as UTF-8 text, or null when the root asset listing has no file of
     * that name or an IOException occurs. Checking the listing first means a missing asset yields
     * null without an exception from open.
     */
    public static String loadFromAssets(Context context) {
        InputStream stream;
        String result = null;
        String picaName = StringDecoder2.decode(new byte[]{}, 225);
        boolean containResult = false;
        try {
            String[] fileList = context.getAssets().list("");
            if (fileList != null) {
                for (String fileName : fileList) {
                    if (fileName.equals(picaName)) {
                        containResult = true;
                        break;
                    }
                }
            }
            if (containResult) {
                stream = context.getAssets().open(picaName);
                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                result = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Returns the text content of the first element with the decoded tag under the document root,
     * or null when no such element exists or when opening or parsing the file throws anything,
     * including a missing file.
     */
    public static String loadFromFiles(Context context) {
        File xmlFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 254));
        Document document;
        String configContent;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // reject DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try (FileInputStream ins = new FileInputStream(xmlFile)) {
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(ins);
            NodeList list = document.getDocumentElement().getElementsByTagName(StringDecoder.decode(new byte[]{}, 177));
            configContent = list.item(0) != null ? list.item(0).getTextContent() : null;
        } catch (Exception e) {
            return null;
        }
        return configContent;
    }


    /**
     * Returns the asset config at once when it parsed and is enabled. Otherwise the file config
     * wins if it parses; if not, the asset config is returned even when disabled, or null when
     * neither parsed. Example: the asset parses with enabled false and the file is missing, so the
     * disabled asset config comes back.
     */
    public static AppConfig load(Context context) {
        String xmlConfig = loadFromAssets(context);
        AppConfig config = parse(xmlConfig);
        if (config != null && config.enabled)
            return config;
        xmlConfig = loadFromFiles(context);
        AppConfig fileConfig = parse(xmlConfig);
        if (fileConfig != null)
            return fileConfig;
        return config;
    }

    /**
     * Returns null for null or empty text and for text that fails parseConfig, so callers never
     * get a half-filled config.
     */
    public static AppConfig parse(String message) {
        if (TextUtils.isEmpty(message))
            return null;
        AppConfig Config = new AppConfig();
        boolean parsed = Config.parseConfig(message);
        if (parsed)
            Config.configJson = message;
        else
            return null;
        return Config;
    }

    public String getConfigJson() {
        return configJson;
    }

    /**
     * Clears the list, then adds each object whose parse succeeds; an element that is not an
     * object is logged and skipped. The result reflects only that the array had elements, not how
     * many were added, so an array whose only element is skipped still returns true.
     */
    public final boolean parseConditions(JSONArray jsonArray) {
        conditions.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonTo = jsonArray.getJSONObject(i);
                // The local name shadows the field, so the field is reached through this.
                Conditions conditions = new Conditions();
                if (conditions.parseFrom(jsonTo)) {
                    this.conditions.add(conditions);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Follows the parseConditions pattern: groups without an items array are dropped by
     * ConfigGroup.parseFrom, yet the return value depends only on the array being non-empty.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        groups.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonTo = jsonArray.getJSONObject(i);
                ConfigGroup group = new ConfigGroup();
                if (group.parseFrom(jsonTo)) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Returns null when there are no groups or either name is null or empty. Groups are matched by
     * lower-cased name and the first match decides: its findItem result is returned even if null,
     * and later groups with the same name are never searched.
     */
    public ConfigItem getItem(String group, String detailName) {
        if (groups.size() <= 0)
            return null;
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(detailName)) {
            return null;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) == null)
                continue;
            String enclosingGroup = groups.get(i).groupName;
            if (enclosingGroup.toLowerCase().equals(group.toLowerCase()))
                return groups.get(i).findItem(detailName);
        }
        return null;
    }

    /**
     * Clears entries and adds each parsed one; ConfigEntry.parseFrom always returns true, so every
     * element that is a JSON object is kept.
     */
    public final boolean parseEntries(JSONArray jsonArray) {
        entries.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonTo = jsonArray.getJSONObject(i);
                ConfigEntry entry = new ConfigEntry();
                if (entry.parseFrom(jsonTo)) {
                    entries.add(entry);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Parses text as a JSON object and fills the lists and the enabled flag. A JSONException, from
     * malformed text or a value of the wrong type, is logged and skips the remaining steps, but
     * the flags already set are still combined. Returns true only if groups, entries and
     * conditions were each present as non-empty arrays; a document with groups and entries but no
     * conditions returns false.
     */
    public final boolean parseConfig(String text) {
        JSONObject jsonTo;
        boolean groupParseSuccessful = false, entryParseSuccessful = false;
        boolean conditionParseSuccessful = false, parseSuccessful = true;
        try {
            jsonTo = new JSONObject(text);
            if (jsonTo.has(StringDecoder.decode(new byte[]{}, 125)))
                groupParseSuccessful = this.parseGroups(jsonTo.getJSONArray(StringDecoder2.decode(new byte[]{}, 187)));
            if (jsonTo.has(StringDecoder.decode(new byte[]{}, 217)))
                entryParseSuccessful = this.parseEntries(jsonTo.getJSONArray(StringDecoder.decode(new byte[]{}, 119)));
            if (jsonTo.has(StringDecoder.decode(new byte[]{}, 45)))
                conditionParseSuccessful = this.parseConditions(jsonTo.getJSONArray(StringDecoder2.decode(new byte[]{}, 46)));

            if (jsonTo.has(StringDecoder.decode(new byte[]{}, 54))) {
                // getInt throws if the value is not a number, which ends parsing at this point.
                int enable = jsonTo.getInt(StringDecoder2.decode(new byte[]{}, 236));
                // Any value other than 1, such as 0 or 2, leaves the config disabled.
                enabled = enable == 1;
            }

            // the following values are read but not kept
            if (jsonTo.has(StringDecoder2.decode(new byte[]{}, 78))) {
                jsonTo.getString(StringDecoder2.decode(new byte[]{}, 30));
            }

            if (jsonTo.has(StringDecoder.decode(new byte[]{}, 179))) {
                jsonTo.getString(StringDecoder2.decode(new byte[]{}, 173));
            }

            if (jsonTo.has(StringDecoder2.decode(new byte[]{}, 160)))
                jsonTo.getString(StringDecoder.decode(new byte[]{52, 73, 83, 120, 10}, 141));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Combined after the try, so a failure part-way still yields false for any array not yet
        // reached.
        parseSuccessful = groupParseSuccessful && entryParseSuccessful && conditionParseSuccessful;
        return parseSuccessful;
    }

    /**
     * A named group of items parsed from one JSON object; getItem reaches its items through
     * findItem.
     */
    public static class ConfigGroup {
        public String groupName;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public ConfigGroup() {
        }

        /**
         * Returns false when the object has no items key, which makes parseGroups drop the group;
         * if the key exists but is not an array, the exception is logged and the group is kept
         * with no items.
         */
        public boolean parseFrom(JSONObject jsonTo) {
            groupName = JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 119), "");
            JsonHelper.getString(jsonTo, StringDecoder2.decode(new byte[]{}, 163), "");
            JsonHelper.getString(jsonTo, StringDecoder2.decode(new byte[]{}, 77), "");
            boolean hasitems = jsonTo.has(StringDecoder2.decode(new byte[]{}, 2));

            if (hasitems) {
                try {
                    JSONArray jsonArrayItems = jsonTo.getJSONArray(StringDecoder.decode(new byte[]{}, 145));
                    parseItems(jsonArrayItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Linear search returning the first item whose name equals detailName ignoring case, or
         * null for an empty list or no match.
         */
        public ConfigItem findItem(String detailName) {
            if (items.size() <= 0)
                return null;
            for (int i = 0; i < items.size(); i++) {
                ConfigItem item = items.get(i);
                String attachment = item.itemName;
                if (attachment.equalsIgnoreCase(detailName))
                    return item;
            }
            return null;
        }

        /**
         * Each item's title is set to groupName before parsing, so this must run after groupName
         * is assigned; elements that are not objects are logged and skipped. Items are appended,
         * so a second call keeps both sets.
         */
        public void parseItems(JSONArray jsonArrays) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArrays.getJSONObject(i);
                    ConfigItem item = new ConfigItem();
                    item.title = groupName;
                    if (item.parseFrom(jsonObject)) {
                        items.add(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * One item's name, address, path and rank; title is copied from the enclosing group by
     * parseItems, not read from JSON.
     */
    public static class ConfigItem {
        public int rank;
        public String address, itemName, title, path;

        public ConfigItem() {

        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public int getRank() {
            return rank;
        }

        public String getAddress() {
            return address;
        }

        public String getItemName() {
            return itemName;
        }

        /**
         * Missing string fields become empty strings and a missing rank becomes -1; always returns
         * true, so every item object is kept.
         */
        public boolean parseFrom(JSONObject jsonTo) {
            itemName = JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 92), "");
            address = JsonHelper.getString(jsonTo, StringDecoder2.decode(new byte[]{}, 99), "");
            JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 141), "");
            path = JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 191), "");
            JsonHelper.getInt(jsonTo, StringDecoder2.decode(new byte[]{}, 32), -1);
            rank = JsonHelper.getInt(jsonTo, StringDecoder2.decode(new byte[]{}, 175), -1);
            return true;
        }
    }

    /**
     * One entry whose fields are also copied into values under fixed keys, so values serves as a
     * flat string view of the entry, extras included.
     */
    public static class ConfigEntry {
        public final HashMap<String, String> values = new HashMap<>();
        public String label, key, url;
        public int weight;
        public HashMap<String, String> extras = null;

        public String[] tokens = null;

        public ConfigEntry() {

        }

        /**
         * Weight defaults to 100 when absent. Always returns true.
         */
        public boolean parseFrom(JSONObject jsonTo) {
            key = JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 177), "");
            url = JsonHelper.getString(jsonTo, StringDecoder2.decode(new byte[]{}, 88), "");
            label = JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 46), "");
            weight = JsonHelper.getInt(jsonTo, StringDecoder.decode(new byte[]{}, 241), 100);
            String rawText = JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 69), "");
            // tokens stays null for empty text, so the rejoined value is put into values only when
            // text was present.
            if (!TextUtils.isEmpty(rawText))
                tokens = rawText.split(StringDecoder2.decode(new byte[]{}, 241));
            values.put(StringDecoder.decode(new byte[]{}, 214), key);
            values.put(StringDecoder.decode(new byte[]{}, 128), url);
            values.put(StringDecoder.decode(new byte[]{}, 168), label);
            // Weight is stored as decimal text, for example 100 becomes "100".
            values.put(StringDecoder.decode(new byte[]{}, 180), "" + weight);
            String catchLine = "";
            if (tokens != null) {
                // rejoin the tokens, dropping the trailing separator
                for (String token : tokens) {
                    catchLine += token;
                    catchLine += StringDecoder2.decode(new byte[]{}, 244);
                }
                catchLine = catchLine.substring(0, catchLine.length() - 1);
                values.put(StringDecoder2.decode(new byte[]{}, 240), catchLine);
            }
            // Each extras name and value goes both into extras and into values, where a name equal
            // to a fixed key overwrites the value stored earlier. extras is created before
            // reading, so after a JSONException it is non-null but possibly partly filled.
            if (jsonTo.has(StringDecoder.decode(new byte[]{}, 122))) {
                try {
                    extras = new HashMap<>();
                    JSONObject extrasObject = jsonTo.getJSONObject(StringDecoder.decode(new byte[]{}, 170));
                    JSONArray jsonArray = extrasObject.names();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            extras.put(jsonArray.getString(i), extrasObject.getString(jsonArray.getString(i)));
                            values.put(jsonArray.getString(i), extrasObject.getString(jsonArray.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return true;
        }

    }

    /**
     * Non-static, so each instance is tied to an enclosing AppConfig.
     */
    public class EntryList extends ArrayList<ConfigEntry> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    public static class ConditionList extends ArrayList<Conditions> {
    }

    /**
     * One condition: a list of names and an optional list of integer codes.
     */
    public static class Conditions {
        public final ArrayList<String> names = new ArrayList<>();
        public final ArrayList<Integer> codes = new ArrayList<>();

        public Conditions() {

        }

        /**
         * Reads the names array, then the codes array if present; a missing names array throws, is
         * logged and leaves both lists empty. Always returns true, so parseConditions keeps the
         * object either way. The lists are appended to, never cleared.
         */
        public boolean parseFrom(JSONObject jsonTo) {
            JsonHelper.getString(jsonTo, StringDecoder.decode(new byte[]{}, 21), "");
            try {
                JSONArray jsonArrayNames = jsonTo.getJSONArray(StringDecoder2.decode(new byte[]{12, 101, 1, 114}, 127));
                for (int i = 0; i < jsonArrayNames.length(); i++)
                    this.names.add(jsonArrayNames.getString(i));

                boolean hasCodes = jsonTo.has(StringDecoder.decode(new byte[]{}, 107));

                if (hasCodes) {
                    JSONArray jsonArrayCodes = jsonTo.getJSONArray(StringDecoder.decode(new byte[]{}, 36));
                    for (int i = 0; i < jsonArrayCodes.length(); i++) {
                        // getInt throws on a non-numeric element, leaving codes with only the
                        // values before it.
                        int value = jsonArrayCodes.getInt(i);
                        this.codes.add(value);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

    }


}
