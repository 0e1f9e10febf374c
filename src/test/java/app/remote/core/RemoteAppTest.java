/*
 * Checks three things. Starting the app counts one session in the preferences file the config
 * names. A second init on the same instance does not count again. A fresh instance, as in a new
 * process, counts the next session.
 */
package app.remote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.remote.Singletons;
import app.remote.prefs.RemotePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteAppTest {

    @After
    public void resetSingletons() throws ReflectiveOperationException {
        Singletons.reset();
    }

    @Test
    public void startCountsOneSessionPerProcessInTheConfiguredFile() throws ReflectiveOperationException {
        RemoteApp app = (RemoteApp) RuntimeEnvironment.getApplication();
        String key = app.getAppConfig().getSessionCountKey();
        assertEquals(1, app.getSharedPreferences(app.getAppConfig().getPrefsName(), Context.MODE_PRIVATE).getInt(key, 0));

        RemotePreferences prefs = RemotePreferences.getInstance();
        assertSame(prefs, prefs.init(app));
        assertEquals(1, prefs.getSessionCount());

        // Dropping the singleton stands in for a process restart, so init runs as on a new start
        // and the count goes from 1 to 2.
        Singletons.reset();
        assertEquals(2, RemotePreferences.getInstance().init(app).getSessionCount());
    }
}
