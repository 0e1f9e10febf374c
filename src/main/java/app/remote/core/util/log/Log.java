package app.remote.core.util.log;

/**
 * Writes the app's debug messages to the Android log.
 */
public class Log {

    private static final String TAG = "RemoteApp";

    public static void log(String message) {
        android.util.Log.d(TAG, message);
    }
}
