package app.remote;

import app.remote.prefs.RemotePreferences;
import app.remote.prefs.serial.SavedRemotesManager;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests, so each test drops the per-process singletons,
 * as a new process would.
 */
public final class Singletons {

    public static void reset() throws ReflectiveOperationException {
        clear(RemotePreferences.class);
        clear(SavedRemotesManager.class);
    }

    private static void clear(Class<?> type) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
