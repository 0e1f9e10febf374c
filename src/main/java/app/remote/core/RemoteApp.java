package app.remote.core;

import android.app.Application;

import app.remote.prefs.AppConfig;
import app.remote.prefs.RemotePreferences;

/**
 * The application class named in the manifest. It owns the app config and opens the preferences
 * when the process starts.
 */
public class RemoteApp extends Application {

    private final AppConfig appConfig = new AppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        RemotePreferences.getInstance().init(this);
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
