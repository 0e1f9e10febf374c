/*
 * Exercises SavedRemotesManager against its own preferences file, named by the config's
 * savedRemotesPrefsName, where the list sits as JSON under the key "remotes list". Each test
 * starts from a fresh activity and an initialised manager. reopen reloads from the file, so checks
 * made after it show what was stored, not only what is in memory.
 */
package app.remote.prefs.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.remote.Singletons;
import app.remote.core.RemoteApp;
import app.remote.prefs.RemotePreferences;

import com.frillapps2.generalremotelib.remotes.RemoteObj;
import com.frillapps2.generalremotelib.remotes.types.TVButtonsRemote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class SavedRemotesManagerTest {

    private Activity activity;
    private SavedRemotesManager manager;

    @Before
    public void initManager() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = SavedRemotesManager.getInstance();
        manager.init(activity);
    }

    @After
    public void resetSingletons() throws ReflectiveOperationException {
        Singletons.reset();
    }

    private SharedPreferences file() {
        RemoteApp app = (RemoteApp) activity.getApplication();
        return app.getSharedPreferences(app.getAppConfig().getSavedRemotesPrefsName(), Context.MODE_PRIVATE);
    }

    /**
     * Keeps the same singleton but re-runs init and loadRemotes, so later checks see what loading
     * the stored file gives.
     */
    private void reopen() {
        manager.init(activity);
        manager.loadRemotes();
    }

    @Test
    public void addedRemotesPersistAsFavouritesOnePerName() {
        manager.addRemote(new TVButtonsRemote("Living room"));
        manager.addRemote(new TVButtonsRemote("Bedroom"));
        TVButtonsRemote replacement = new TVButtonsRemote("Living room");
        // A name already present is replaced: the list keeps two entries, and the new object ends
        // up last, at index 1, after Bedroom.
        manager.addRemote(replacement);
        assertEquals(2, manager.getRemotes().size());
        assertSame(replacement, manager.getRemotes().get(1));
        // Added remotes are stored with fav set to true.
        assertTrue(file().getString("remotes list", "").contains("\"fav\":true"));

        reopen();
        assertEquals(2, manager.getRemotes().size());
        assertTrue(manager.hasRemote("Bedroom"));
        assertTrue(manager.getRemoteByName("Living room") instanceof TVButtonsRemote);
        assertNull(manager.getRemoteByName("Kitchen"));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // printRemotes writes to System.out, so its output is captured here, and the finally block
        // restores System.out even if the call throws.
        System.setOut(new PrintStream(printed));
        try {
            manager.printRemotes();
        } finally {
            System.setOut(out);
        }
        // Each remote prints as its name followed by its simple type in brackets, as
        // RemoteObj.toString builds it.
        assertTrue(printed.toString().contains("Bedroom (TVButtonsRemote)"));
    }

    @Test
    public void loadRemotesDropsOldPackageTypesAndSavesTheDrop() {
        // commit writes at once, so loadRemotes sees both entries; the first carries a package in
        // its type.
        file().edit().putString("remotes list", "[{\"remoteName\":\"Old\",\"type\":\"com.example.remotes.TVButtonsRemote\"},"
                + "{\"remoteName\":\"New\",\"type\":\"TVButtonsRemote\"}]").commit();
        manager.loadRemotes();
        assertEquals(1, manager.getRemotes().size());
        assertFalse(manager.hasRemote("Old"));
        // The drop is saved back, so the stored JSON no longer mentions the old remote.
        assertFalse(file().getString("remotes list", "").contains("Old"));
    }

    @Test
    public void deleteRemoteRemovesItFromTheSavedList() {
        manager.addRemote(new TVButtonsRemote("Living room"));
        manager.addRemote(new TVButtonsRemote("Bedroom"));
        manager.deleteRemote("Living room");
        assertFalse(manager.hasRemote("Living room"));

        reopen();
        assertEquals(1, manager.getRemotes().size());
        assertFalse(manager.hasRemote("Living room"));
    }

    @Test
    public void renameRemoteRenamesSavesAndBecomesTheLastRemote() {
        manager.addRemote(new TVButtonsRemote("Living room"));
        manager.renameRemote("Living room", "Lounge");

        reopen();
        assertTrue(manager.hasRemote("Lounge"));
        assertFalse(manager.hasRemote("Living room"));
        // Renaming also makes the renamed remote the last remote in RemotePreferences.
        assertEquals("Lounge", RemotePreferences.getInstance().getLastRemote().getRemoteName());
    }

    @Test
    public void clearSavedRemotesEmptiesTheStoredList() {
        manager.addRemote(new TVButtonsRemote("Living room"));
        manager.clearSavedRemotes();
        // Clearing removes the stored entry itself, leaving the file with no keys, and a reload
        // then gives an empty list.
        assertTrue(file().getAll().isEmpty());

        reopen();
        assertTrue(manager.getRemotes().isEmpty());
    }
}
