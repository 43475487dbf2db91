/*
 * Holds one ledger entry twice: as public fields and as a key/value map. Either constructor fills
 * both and then calls buildDisplayLabel, which derives a label from status, category and type and
 * writes it into the map. toString serializes only the map as JSON. Fields assigned directly
 * afterwards, and setDisplayLabel, change the fields but not the map, so the two can drift apart.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

import app.bridge.settings.values.RecordConstants;
import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;
import org.json.JSONObject;

public class LedgerRecord {
    public String name;

    public String title;
    public String description;
    public String subtitle;
    public String unit;

    public int code;
    public int status;
    public int count;
    public String displayLabel;
    public int category;

    public String type;

    /**
     * The enabled state is kept as an int, 1 or 0, rather than a boolean. The default of 1 is
     * overwritten by both constructors.
     */
    public int enabledFlag = 1;
    /**
     * This map is the only source for toString. The map-based constructor replaces it with the
     * caller's own map instance, so later puts here also change the caller's map.
     */
    public Map<String, Object> values = new HashMap<>();

    /**
     * Each argument is copied to its field and then put into the map under a decoded key. The
     * label is built last because it reads status, category and type.
     */
    public LedgerRecord(String vName, int vCode, String vTitle, String vSubtitle, String vDescription, String vType, int vStatus, int vCount, int vCategory, String vUnit, boolean enabled) {
        name = vName;
        code = vCode;
        title = vTitle;
        subtitle = vSubtitle;
        description = vDescription;

        type = vType;
        status = vStatus;
        count = vCount;
        category = vCategory;
        unit = vUnit;
        // For example, enabled = true stores 1 and false stores 0.
        enabledFlag = enabled ? 1 : 0;

        values.put(StringDecoder2.decode(new byte[]{}, 160), name);
        values.put(StringDecoder.decode(new byte[]{}, 66), code);
        values.put(StringDecoder.decode(new byte[]{}, 227), title);
        values.put(StringDecoder.decode(new byte[]{}, 34), subtitle);
        values.put(StringDecoder.decode(new byte[]{}, 80), description);
        values.put(StringDecoder.decode(new byte[]{}, 64), type);

        values.put(StringDecoder2.decode(new byte[]{}, 155), status);
        values.put(StringDecoder.decode(new byte[]{}, 144), count);
        values.put(StringDecoder2.decode(new byte[]{}, 165), category);
        values.put(StringDecoder.decode(new byte[]{}, 159), unit);

        // The map receives the int flag, not the boolean argument.
        values.put(StringDecoder.decode(new byte[]{}, 41), enabledFlag);

        buildDisplayLabel();
    }

    /**
     * Int fields are read by casting and unboxing. A missing int entry throws
     * NullPointerException, and a value of another type throws ClassCastException. Missing string
     * entries just leave the field null.
     */
    public LedgerRecord(Map<String, Object> params) {
        values = params;
        name = (String) values.get(StringDecoder2.decode(new byte[]{}, 138));
        code = (int) values.get(StringDecoder.decode(new byte[]{}, 96));
        title = (String) values.get(StringDecoder.decode(new byte[]{}, 201));
        subtitle = (String) values.get(StringDecoder2.decode(new byte[]{}, 243));
        description = (String) values.get(StringDecoder2.decode(new byte[]{}, 57));

        type = (String) values.get(StringDecoder2.decode(new byte[]{}, 34));
        status = (int) values.get(StringDecoder.decode(new byte[]{}, 152));
        count = (int) values.get(StringDecoder.decode(new byte[]{}, 106));
        category = (int) values.get(StringDecoder.decode(new byte[]{}, 88));
        unit = (String) values.get(StringDecoder2.decode(new byte[]{}, 139));
        enabledFlag = (int) values.get(StringDecoder2.decode(new byte[]{}, 224));
        // If status is 0 and the map had no type, this call throws a NullPointerException at
        // type.equals. The label it builds is also written back into the caller's map.
        buildDisplayLabel();
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 1 or 0 rather than a boolean.
     */
    public int isEnabled() {
        return enabledFlag;
    }

    public int getCode() {
        return code;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Changes only the field. The map, and therefore toString, keeps the previous label until
     * buildDisplayLabel runs again.
     */
    public void setDisplayLabel(String newLabel) {
        displayLabel = newLabel;
    }

    public int getCount() {
        return count;
    }

    public String getUnit() {
        return unit;
    }

    public String getDescription() {
        return description;
    }

    // Builds the label from category and type while status is 0, then stores it in the map.
    public void buildDisplayLabel() {
        // When status is nonzero, displayLabel keeps its current value. Right after construction
        // that value is null, and the null is still stored in the map at the end.
        if (status == 0) {
            // A base label is chosen from category alone. The type checks below then may wrap it.
            if (category == RecordConstants.SPECIAL_CATEGORY) {
                displayLabel = StringDecoder.decode(new byte[]{}, 253);
            } else {
                displayLabel = StringDecoder2.decode(new byte[]{}, 209);
            }

            // Type is compared against each decoded string in turn, and the first match wraps the
            // base label in a prefix and a suffix. If nothing matches, the base label stays as it
            // is. Type must be non-null here.
            if (type.equals(StringDecoder2.decode(new byte[]{}, 155))) {
                displayLabel = StringDecoder2.decode(new byte[]{}, 142) + displayLabel + StringDecoder2.decode(new byte[]{}, 35);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 148))) {
                displayLabel = StringDecoder2.decode(new byte[]{}, 169) + displayLabel + StringDecoder2.decode(new byte[]{}, 205);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 120))) {
                displayLabel = StringDecoder2.decode(new byte[]{}, 52) + displayLabel + StringDecoder.decode(new byte[]{}, 36);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 28))) {
                displayLabel = StringDecoder.decode(new byte[]{}, 168) + displayLabel + StringDecoder.decode(new byte[]{}, 159);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 122))) {
                displayLabel = StringDecoder.decode(new byte[]{}, 139) + displayLabel + StringDecoder2.decode(new byte[]{}, 25);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 187))) {
                displayLabel = StringDecoder.decode(new byte[]{}, 115) + displayLabel + StringDecoder.decode(new byte[]{}, 165);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                displayLabel = StringDecoder.decode(new byte[]{}, 203) + displayLabel + StringDecoder.decode(new byte[]{}, 184);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 248))) {
                displayLabel = StringDecoder2.decode(new byte[]{}, 30) + displayLabel + StringDecoder.decode(new byte[]{}, 61);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 43))) {
                displayLabel = StringDecoder2.decode(new byte[]{}, 53) + displayLabel + StringDecoder.decode(new byte[]{}, 124);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                displayLabel = StringDecoder.decode(new byte[]{}, 121) + displayLabel + StringDecoder2.decode(new byte[]{}, 117);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                displayLabel = StringDecoder.decode(new byte[]{}, 203) + displayLabel + StringDecoder2.decode(new byte[]{}, 96);
            }
        }
        // This runs whatever the status is, so the map always ends up holding the current field
        // value, even when that value is null.
        values.put(StringDecoder.decode(new byte[]{}, 99), displayLabel);
    }

    public String getType() {
        return type;
    }


    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // A new JSONObject is built from the map on every call. Values that exist only in the
        // fields do not appear in the output.
        return new JSONObject(values).toString();
    }
}
