package app.config.remote;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSettingsTest {

    // a pay record goes to a map and back as the payment channel copies it; unknown keys ride along as extras
    @Test
    public void recordSurvivesTheMap() {
        PlaybackSettings settings = new PlaybackSettings();
        settings.putExtra("orderId", "A42");
        HashMap<String, String> map = PlaybackSettings.toMap(settings);
        assertEquals("A42", map.get("orderId"));
        PlaybackSettings copy = new PlaybackSettings(map);
        assertEquals("A42", copy.getExtras().get("orderId"));
    }

    // codes -1 to -3 replace the status text, other codes keep it
    @Test
    public void errorCodeSetsStatusForKnownCodes() {
        PlaybackSettings settings = new PlaybackSettings();
        settings.setStatus("paying");
        settings.setErrorCode(-5);
        assertEquals("paying", settings.getStatus());
        settings.setErrorCode(-2);
        assertEquals("", settings.getStatus());
    }
}
