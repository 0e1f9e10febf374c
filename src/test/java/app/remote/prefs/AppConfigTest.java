/*
 * Checks that the app's RemoteConfig answers from three sources: config applied through
 * RemotePreferences, a later settings record, and values stored in RemotePreferences.
 */
package app.remote.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.remote.Singletons;
import app.remote.core.RemoteApp;
import app.remote.core.util.RemoteRecord;
import app.remote.model.RemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @After
    public void resetSingletons() throws ReflectiveOperationException {
        Singletons.reset();
    }

    @Test
    public void appliedConfigSettingsAndStoredPreferencesAnswerTheConfig() {
        RemoteConfig config = ((RemoteApp) RuntimeEnvironment.getApplication()).getAppConfig();
        RemotePreferences prefs = RemotePreferences.getInstance();
        prefs.applyConfig("{\"codeLength\":6,\"debug\":true,\"languageCode\":\"de\"}");
        config.setSettings(new RemoteRecord("{\"timestamp\":1700000000000,\"codeLength\":8}"));

        // The answer is 8, not 6, because the settings record is merged after the applied config
        // and the later value of a name wins.
        assertEquals(8, config.getCodeLength());
        assertTrue(config.isDebug());
        assertEquals("de", config.getLanguageCode());
        // The timestamp is beyond the int range, so this passes only because getTimestamp reads a
        // long.
        assertEquals(1700000000000L, config.getTimestamp());
        assertNull(config.getSettingsKey());
        assertFalse(config.isActive());
        assertEquals(0, config.getRetryCount());

        // The Vizio port never appears in the applied JSON; the config reads it from the stored
        // preference.
        prefs.setVizioPort(8080);
        assertEquals(8080, config.getVizioPort());
    }
}
