package app.remote.core.util;

import app.remote.core.util.log.Log;

/**
 * Hands messages on to Log.
 */
public class AppLogger {

    public static void log(String message) {
        Log.log(message);
    }
}
