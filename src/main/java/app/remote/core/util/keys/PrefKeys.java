package app.remote.core.util.keys;

/**
 * Preference keys shared across the app.
 */
public class PrefKeys {

    /**
     * Kept apart from RemotePreferences.FILE_PATH_KEY, so the stored path and the file path do not
     * overwrite each other.
     */
    public static final String STORED_FILE_PATH_KEY = "storedFilePath";
}
