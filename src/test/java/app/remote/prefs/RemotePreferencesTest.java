/*
 * Exercises RemotePreferences against the preferences file the app config names. For each group of
 * values it checks what a fresh store returns and that each setter reads back. The prefs field is
 * taken from the singleton when the test object is built. The After step drops the singleton, so
 * the next test starts from a new one. The asserted defaults are fixed here, so changing a default
 * in RemotePreferences makes these tests fail.
 */
package app.remote.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.remote.Singletons;
import app.remote.core.RemoteApp;

import com.frillapps2.generalremotelib.remotes.RemoteObj;
import com.frillapps2.generalremotelib.remotes.types.TVButtonsRemote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemotePreferencesTest {

    private final RemoteApp app = (RemoteApp) RuntimeEnvironment.getApplication();
    private final RemotePreferences prefs = RemotePreferences.getInstance();

    @After
    public void resetSingletons() throws ReflectiveOperationException {
        Singletons.reset();
    }

    /**
     * Opens the file by the configured name (remote_prefs unless configured), so tests can check
     * raw stored keys rather than only the getters.
     */
    private SharedPreferences file() {
        return app.getSharedPreferences(app.getAppConfig().getPrefsName(), Context.MODE_PRIVATE);
    }

    @Test
    public void consentIsStoredUnderTheConfiguredKey() {
        // A new store reports no consent. After setting it, the raw boolean sits under the key the
        // config names, consentGiven by default.
        assertFalse(prefs.isConsentGiven());
        prefs.setConsentGiven(true);
        assertTrue(file().getBoolean(app.getAppConfig().getConsentKey(), false));
        assertTrue(prefs.isConsentGiven());

        // This is still false after setConsentGiven(true), so privacy policy consent is a separate
        // value.
        assertFalse(prefs.isPrivacyPolicyConsented());
        prefs.setPrivacyPolicyConsent(true);
        assertTrue(prefs.isPrivacyPolicyConsented());
    }

    @Test
    public void smartTvDetailsDefaultThenReadBack() {
        // Defaults differ by type: null for the tokens and most text, and empty text for the Sky
        // IP and name. The Vizio challenge type and pairing token default to -10, the Sky port to
        // -1, the Vizio port to 0 and hasSmartDevice to true.
        assertNull(prefs.getVizioToken());
        assertEquals(-10, prefs.getVizioChallengeType());
        assertEquals(-10, prefs.getVizioPairingToken());
        assertEquals(0, prefs.getVizioPort());
        assertNull(prefs.getSamsungToken());
        assertEquals("", prefs.getSkyLastRemoteIp());
        assertEquals("", prefs.getSkyLastRemoteName());
        assertEquals(-1, prefs.getSkyLastUsedPort());
        assertNull(prefs.getFirestickLastSavedIp());
        assertNull(prefs.getLastConnectedSmartDevice());
        assertTrue(prefs.hasSmartDevice());
        assertNull(prefs.getCurrentTv());

        prefs.setVizioToken("vizio-token");
        prefs.setVizioChallengeType(2);
        prefs.setVizioPairingToken(4321);
        prefs.setVizioPort(7345);
        prefs.setSamsungToken("samsung-token");
        prefs.setSkyLastRemoteIp("sky-box.local");
        prefs.setSkyLastRemoteName("Sky Q");
        prefs.setSkyLastUsedPort(49160);
        prefs.setFirestickLastSavedIp("firestick.local");
        prefs.setLastConnectedSmartDevice("Samsung");
        // Set to false because its default is true, so only a stored value can make the later
        // check pass.
        prefs.setHasSmartDevice(false);
        prefs.setCurrentTv("LG");

        assertEquals("vizio-token", prefs.getVizioToken());
        assertEquals(2, prefs.getVizioChallengeType());
        assertEquals(4321, prefs.getVizioPairingToken());
        assertEquals(7345, prefs.getVizioPort());
        assertEquals("samsung-token", prefs.getSamsungToken());
        assertEquals("sky-box.local", prefs.getSkyLastRemoteIp());
        assertEquals("Sky Q", prefs.getSkyLastRemoteName());
        assertEquals(49160, prefs.getSkyLastUsedPort());
        assertEquals("firestick.local", prefs.getFirestickLastSavedIp());
        assertEquals("Samsung", prefs.getLastConnectedSmartDevice());
        assertFalse(prefs.hasSmartDevice());
        assertEquals("LG", prefs.getCurrentTv());
    }

    @Test
    public void appFlagsAndCountersDefaultThenReadBack() {
        // Vibration defaults to on and every other flag to off; both restart counters start at 0.
        assertTrue(prefs.isVibrateEnabled());
        assertFalse(prefs.isVolumeSetOnce());
        assertFalse(prefs.isIrWorking());
        assertFalse(prefs.isExternalIrChecked());
        assertFalse(prefs.isDeveloperLetter1Shown());
        assertFalse(prefs.isDeveloperLetter1TriedShow());
        assertFalse(prefs.isNeverShowLetters());
        assertFalse(prefs.isHideSearchDialogStartup());
        assertFalse(prefs.isSmartRemoteSent());
        assertFalse(prefs.isDownloadRemotesOnceComplete());
        assertEquals(0, prefs.getRestartedCount());
        assertEquals(0, prefs.getRestartsInSession());

        prefs.setVibrate(false);
        prefs.setVolumeSetOnce(true);
        // markIrWorks and markDownloadRemotesOnceComplete take no argument; the test expects each
        // to turn its flag on.
        prefs.markIrWorks();
        prefs.setExternalIrChecked(true);
        prefs.setDeveloperLetter1Shown(true);
        prefs.setDeveloperLetter1TriedShow(true);
        prefs.setNeverShowLetters(true);
        prefs.setHideSearchDialogStartup(true);
        prefs.setSmartRemoteSent(true);
        prefs.markDownloadRemotesOnceComplete();
        // Two calls give a restart count of 2, while setRestartsInSession stores the value it is
        // given, 3.
        prefs.incrementRestartCount();
        prefs.incrementRestartCount();
        prefs.setRestartsInSession(3);

        assertFalse(prefs.isVibrateEnabled());
        assertTrue(prefs.isVolumeSetOnce());
        assertTrue(prefs.isIrWorking());
        assertTrue(prefs.isExternalIrChecked());
        assertTrue(prefs.isDeveloperLetter1Shown());
        assertTrue(prefs.isDeveloperLetter1TriedShow());
        assertTrue(prefs.isNeverShowLetters());
        assertTrue(prefs.isHideSearchDialogStartup());
        assertTrue(prefs.isSmartRemoteSent());
        assertTrue(prefs.isDownloadRemotesOnceComplete());
        assertEquals(2, prefs.getRestartedCount());
        assertEquals(3, prefs.getRestartsInSession());
    }

    @Test
    public void filePathAndStoredFilePathAreKeptApart() {
        // The file path starts as empty text. The two paths live under separate keys (see
        // PrefKeys), so each reads back its own value.
        assertEquals("", prefs.getFilePath());
        prefs.setFilePath("/remotes/lg.json");
        prefs.setStoredFilePath("/stored/sony.json");
        assertEquals("/remotes/lg.json", prefs.getFilePath());
        assertEquals("/stored/sony.json", prefs.getStoredFilePath());

        assertNull(prefs.getLastCategory());
        prefs.setLastCategory("TV");
        prefs.setLastCompany("Sony");
        assertEquals("TV", prefs.getLastCategory());
        assertEquals("Sony", prefs.getLastCompany());
    }

    @Test
    public void downloadedRemotesAreRecordedByName() {
        // Names are recorded one at a time and looked up by exact name; an unrecorded name such as
        // Philips reads as false.
        assertFalse(prefs.isRemoteDownloaded("LG"));
        prefs.addDownloadedRemote("LG");
        prefs.addDownloadedRemote("Sony");
        assertTrue(prefs.isRemoteDownloaded("LG"));
        assertTrue(prefs.isRemoteDownloaded("Sony"));
        assertFalse(prefs.isRemoteDownloaded("Philips"));
    }

    @Test
    public void lastRemoteReadsBackAndOldPackageTypesReadAsNull() {
        assertNull(prefs.getLastRemote());
        // A TVButtonsRemote reads back as that subclass, not as a plain RemoteObj, with its name
        // intact.
        prefs.saveLastRemote(new TVButtonsRemote("Living room"));
        RemoteObj last = prefs.getLastRemote();
        assertTrue(last instanceof TVButtonsRemote);
        assertEquals("Living room", last.getRemoteName());

        // Raw JSON under the lastRemote key imitates a remote saved with a package-qualified type;
        // getLastRemote is expected to give null for it.
        prefs.putStringValue("lastRemote", "{\"remoteName\":\"Old\",\"type\":\"com.example.remotes.TVButtonsRemote\"}");
        assertNull(prefs.getLastRemote());
    }

    @Test
    public void valuesByKeyReadBack() {
        // An unknown key reads as null through getStringByKey, but the crash report key reads as
        // empty text while unset.
        assertNull(prefs.getStringByKey("token"));
        assertEquals("", prefs.getCrashReportKey());
        prefs.putStringValue("token", "abc");
        prefs.putStringValue("crashReportKey", "crash-1");
        assertEquals("abc", prefs.getStringByKey("token"));
        assertEquals("crash-1", prefs.getCrashReportKey());

        // getLongValue returns the caller's default, 7, until a value is stored; the stored
        // 1700000000000 needs the long range.
        assertEquals(7L, prefs.getLongValue("installed", 7L));
        prefs.putLongValue("installed", 1700000000000L);
        assertEquals(1700000000000L, prefs.getLongValue("installed", 7L));

        assertNull(prefs.getByteList("bytes"));
        // A byte list written as JSON reads back equal, including the negative byte -2; before
        // that, the absent key read as null.
        prefs.putObjectAsJson("bytes", new ArrayList<>(Arrays.asList((byte) 1, (byte) -2)));
        assertEquals(Arrays.asList((byte) 1, (byte) -2), prefs.getByteList("bytes"));
    }

    @Test
    public void firstOpenTimestampKeepsTheFirstNonzeroValue() {
        // A zero is ignored, the first nonzero value, 1000, is kept, and the later 2000 does not
        // replace it.
        prefs.setFirstOpenTimestamp(0L);
        prefs.setFirstOpenTimestamp(1000L);
        prefs.setFirstOpenTimestamp(2000L);
        assertEquals(1000L, prefs.getFirstOpenTimestamp());
    }

    @Test
    public void clearPrefsRemovesEveryKey() {
        // Two kinds of value are stored first, so the file is not empty before clearPrefs runs.
        prefs.setConsentGiven(true);
        prefs.setCurrentTv("LG");
        prefs.clearPrefs();
        assertTrue(file().getAll().isEmpty());
    }
}
