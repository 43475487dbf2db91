/*
 * Loads a small XML settings file, preferring a copy in app-private storage over the bundled
 * asset, and turns it into a map of simple top-level tag text and a list of repeated item records.
 * parse reads the text through readTextFile, keeps the raw string in xmlText, then walks
 * pull-parser events, while findItem and getItemCount read the resulting list. Tag names are
 * compared against strings built by StringDecoder and StringDecoder2 at each comparison. Nothing
 * is cleared between calls, so parsing a second file merges its values and items into the first
 * result.
 */
package app.config.remote;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class XmlConfig {
    /**
     * Maps each top-level tag name to its trimmed text, and a repeated tag keeps only its last
     * value.
     */
    public HashMap<String, String> values = new HashMap<String, String>();
    public List<Item> items = new ArrayList<Item>();
    /**
     * Stays null until a file is read, and is set before parsing starts, so it holds the text even
     * if parsing then fails.
     */
    public String xmlText = null;

    // Reads the file from internal storage, falling back to the assets.
    public final String readTextFile(Context context, String file) {
        byte[] bytes;
        try {
            FileInputStream fis = context.openFileInput(file);

            bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();

            // Decodes with the platform default charset.
            return new String(bytes);
        } catch (IOException e) {
            // A missing private file raises FileNotFoundException, which is an IOException, and
            // that is what sends control to the asset of the same name.
            try {
                InputStream is = context.getAssets().open(file);
                bytes = new byte[is.available()];
                is.read(bytes);
                is.close();

                return new String(bytes);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                // Neither source could be read, and parse treats null as nothing to load, leaving
                // every field unchanged.
                return null;
            }
        }
    }

    public void parse(Context context, String file) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String setting = readTextFile(context, file);
            if (setting == null)
                return;
            this.xmlText = setting;

            parser.setInput(new StringReader(setting));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String xmlTag = parser.getName();
                    // Advances past the start tag before branching, so each branch below sees the
                    // event that follows it, such as its text or a child tag.
                    eventType = parser.next();
                    // This tag's following text is never stored, and the loop goes on from the
                    // event already fetched.
                    if (StringDecoder.decode(new byte[]{}, 2).equals(xmlTag)) {
                        continue;
                    } else if (StringDecoder2.decode(new byte[]{}, 34).equals(xmlTag)) {
                        // Item fields are read until the item's closing tag, then top-level values again.
                        Item item = null;
                        // Entered with eventType on the first event inside the item; for example a
                        // field start tag, then its TEXT, then its END_TAG, then the next field,
                        // with each step advanced at the bottom of this loop.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                String itemTag = parser.getName();
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String text = parser.getText();
                                    if (text != null) {
                                        text = text.trim();
                                        // The item is created only when the first field text
                                        // arrives, so an item whose fields carry no text is never
                                        // added.
                                        if (item == null)
                                            item = new Item();
                                        // Field tags that match none of these are ignored, and a
                                        // number that fails to parse throws to the outer catch,
                                        // which stops the whole parse.
                                        if (StringDecoder2.decode(new byte[]{}, 39).equals(itemTag))
                                            item.setItemId(Integer.parseInt(text));
                                        else if (StringDecoder2.decode(new byte[]{}, 177).equals(itemTag))
                                            item.setCount(Integer.parseInt(text));
                                        else if (StringDecoder.decode(new byte[]{}, 173).equals(itemTag))
                                            item.setName(text);
                                        else if (StringDecoder2.decode(new byte[]{}, 137).equals(itemTag))
                                            item.setLabel(text);
                                        else if (StringDecoder2.decode(new byte[]{}, 247).equals(itemTag))
                                            item.setRatio(Float.parseFloat(text));

                                    }
                                }
                            } else if (eventType == XmlPullParser.END_TAG) {
                                if (StringDecoder.decode(new byte[]{}, 51).equals(parser.getName())) {
                                    if (item != null)
                                        this.items.add(item);
                                    // Leaves eventType on this END_TAG, and the outer loop's else
                                    // branch advances past it.
                                    break;
                                }
                            }
                            eventType = parser.next();
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        // A tag whose next event is a child start tag instead of text stores
                        // nothing here, and that child is handled as the next start tag on the
                        // following pass.
                        String text = parser.getText();
                        if (text != null) {
                            text = text.trim();
                            this.values.put(xmlTag, text);
                        }
                    }
                } else
                    eventType = parser.next();

            }


        } catch (Exception e) {
            // Values and items collected before the failure stay in place.
            Log.e(StringDecoder.decode(new byte[]{}, 102), e.toString());

        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A linear scan that returns the first match, so when ids repeat the later items are never
     * returned; an item without an id field keeps id 0 and matches findItem(0).
     */
    public Item findItem(int id) {
        for (Item item : this.items) {
            if (item != null && item.getItemId() == id)
                return item;
        }
        return null;
    }

    public String getXmlText() {
        return this.xmlText;
    }

    /**
     * One parsed item, where any field without a matching tag keeps these defaults.
     */
    public static class Item {
        public int itemId;
        public String name = "";
        public int count;
        public String label = "";
        public float ratio = 0;

        public int getItemId() {
            return itemId;
        }

        public String getLabel() {
            return label;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        /**
         * Joins every field into one string, with decoded separators between them.
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{}, 1) + itemId + StringDecoder.decode(new byte[]{}, 166) + count + StringDecoder2.decode(new byte[]{}, 172) + name + StringDecoder.decode(new byte[]{}, 2) +
                    label + StringDecoder2.decode(new byte[]{}, 22) + +ratio + StringDecoder2.decode(new byte[]{}, 109);
        }
    }
}
