/*
 * Holds a flat set of playback values that travel as string key/value maps. The map constructor
 * parses known keys into typed fields through the setters and keeps unknown keys as extras, and
 * toMap flattens the fields plus the extras back into a new map. The key names are produced at run
 * time by two string decoders instead of literals, and parsing and writing each use their own
 * decode calls. Fields are public with defaults, so callers may also read and write them directly,
 * bypassing the setters' null handling. setErrorCode also rewrites status, and applyFrom copies
 * two values from an ad slot.
 */
package app.config.remote;

import com.hk.ads.AdSlot;
import app.core.text.codec.strings.PrimaryStringDecoder;
import app.core.text.codec.strings.SecondaryStringDecoder;

import java.util.HashMap;
import java.util.Map;

public class PlaybackSettings {
    /**
     * These defaults hold until a setter, applyFrom or a direct assignment changes them, so an
     * object built from an empty map keeps every one of them.
     */
    public int channel = 0x01;
    public int position = 0x00;
    /**
     * groupId has no setter and no branch in the map constructor, so it changes only through
     * applyFrom or direct assignment.
     */
    public int groupId = -0x01;
    public int trackId = -0x01;
    public int quality = 0x00;
    public String title = "";
    public String url = "";
    /**
     * The initializer does not go through setErrorCode, and -4 is not one of the codes it maps
     * anyway, so a fresh object keeps an empty status.
     */
    public int errorCode = -0x04;
    public String artist = "";
    public String status = "";
    public String tag = "";
    public int duration = 0x00;
    public float progress = 0.0F;
    public float speed = 1.0F;
    public String imageUrl = "";
    public String description = "";
    /**
     * toMap writes these entries after the fixed keys, so an extra sharing a fixed key's name
     * replaces that value in the output.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public PlaybackSettings() {
    }

    // Known keys go to their setters; any other key is kept as an extra.
    public PlaybackSettings(HashMap<String, String> mQueryParams) {
        // HashMap iteration has no defined order, so the keys are applied in no fixed sequence.
        for (Map.Entry<String, String> entry : mQueryParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // A null key or value is dropped here instead of being stored as an extra.
            if (key == null || value == null)
                continue;

            if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 33))) {
                setDescription(value);
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 109))) {
                setArtist(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 247))) {
                setStatus(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 213))) {
                // parseInt and parseFloat throw NumberFormatException on text such as "abc", and
                // nothing here catches it, so one bad numeric value aborts the whole construction.
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 24))) {
                setTitle(value);
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 129))) {
                setUrl(value);
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 110))) {
                setPosition(Integer.parseInt(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 233))) {
                setDuration(Integer.parseInt(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 165))) {
                setProgress(Float.parseFloat(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 90))) {
                setImageUrl(value);
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 225))) {
                setTrackId(Integer.parseInt(value));
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 104))) {
                setSpeed(Float.parseFloat(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 69))) {
                setTag(value);
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 170))) {
                setQuality(Integer.parseInt(value));
            } else if (key.equals(PrimaryStringDecoder.decode(new byte[]{}, 234))) {
                setChannel(Integer.parseInt(value));
            } else {
                putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(final PlaybackSettings settings) {
        // This anonymous HashMap subclass is filled in its instance initializer, and the parameter
        // must be final for that initializer to read it.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(SecondaryStringDecoder.decode(new byte[]{}, 195), String.valueOf(settings.getChannel()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 74), String.valueOf(settings.getPosition()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 255), String.valueOf(settings.getGroupId()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 91), String.valueOf(settings.getTrackId()));
                put(PrimaryStringDecoder.decode(new byte[]{}, 167), String.valueOf(settings.getQuality()));
                // String.valueOf turns a null title into the text "null", while url, artist, tag,
                // imageUrl and description are stored as they are, null included.
                put(PrimaryStringDecoder.decode(new byte[]{}, 6), String.valueOf(settings.getTitle()));
                put(PrimaryStringDecoder.decode(new byte[]{}, 152), settings.getUrl());
                put(PrimaryStringDecoder.decode(new byte[]{}, 149), String.valueOf(settings.getErrorCode()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 154), settings.getArtist());
                put(SecondaryStringDecoder.decode(new byte[]{}, 61), String.valueOf(settings.getStatus()));
                put(PrimaryStringDecoder.decode(new byte[]{}, 200), settings.getTag());
                put(PrimaryStringDecoder.decode(new byte[]{}, 255), String.valueOf(settings.getDuration()));
                put(PrimaryStringDecoder.decode(new byte[]{}, 198), String.valueOf(settings.getProgress()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 10), String.valueOf(settings.getSpeed()));
                put(PrimaryStringDecoder.decode(new byte[]{}, 51), settings.getImageUrl());
                put(SecondaryStringDecoder.decode(new byte[]{}, 35), settings.getDescription());
            }
        };


        // Extras go in last, so they overwrite any fixed key of the same name.
        for (Map.Entry<String, String> entry : settings.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Null or empty keys and null values are skipped, so they never reach the output even
            // though putExtra accepts them.
            if (key == null || key.equals("") || value == null)
                continue;

            map.put(key, value);
        }

        return map;
    }

    public void putExtra(String key, String value) {
        // There is no filtering here, so null keys and values are kept until toMap drops them.
        extras.put(key, value);
    }

    public void setStatus(String status) {
        // Null becomes an empty string; setArtist and setTag do the same, but setDescription,
        // setUrl, setTitle and setImageUrl store null as given.
        this.status = status == null ? "" : status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * This returns the live map, not a copy, so changes made by callers show up in later toMap
     * output.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public float getProgress() {
        return progress;
    }

    public void setArtist(String artist) {
        this.artist = artist == null ? "" : artist;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Overwrites position with the slot's type and groupId with its priority; a null slot throws
     * NullPointerException.
     */
    public void applyFrom(AdSlot slot) {
        position = slot.getType();
        groupId = slot.getPriority();
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQuality() {
        return quality;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public String getTag() {
        return tag;
    }

    // Codes -1, -2 and -3 also replace the status text; other codes leave it unchanged.
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;

        // For example, setErrorCode(-2) stores -2 and sets status from the second decoded text,
        // and a later setStatus call can still overwrite that status.
        switch (errorCode) {
            case -0x01:
                status = PrimaryStringDecoder.decode(new byte[]{}, 185);
                break;

            case -0x02:
                status = SecondaryStringDecoder.decode(new byte[]{}, 89);
                break;

            case -0x03:
                status = PrimaryStringDecoder.decode(new byte[]{}, 151);
                break;
        }
    }

    public String getStatus() {
        return status;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getDescription() {
        return description;
    }
}
