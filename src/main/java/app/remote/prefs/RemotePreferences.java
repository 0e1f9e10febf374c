/*
 * Wraps one app-private SharedPreferences file as a lazily created singleton, with typed getters
 * and setters behind fixed key strings and per-key defaults. getInstance only creates the object;
 * init must run first, because it reads the file name and several key names from the application's
 * AppConfig, opens the file and editor, builds the JSON serializer and counts a new session. Until
 * then sharedPrefs, editor and serializer are null, so any getter or setter throws. Every write
 * goes through one shared Editor: apply() writes asynchronously and commit() writes synchronously.
 */
package app.remote.prefs;

import app.remote.core.RemoteApp;
import app.remote.core.util.AppLogger;
import app.remote.core.util.keys.PrefKeys;
import app.remote.core.util.log.Log;
import app.remote.prefs.serial.RemoteSerializer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.frillapps2.generalremotelib.remotes.RemoteObj;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RemotePreferences {

    /**
     * Mutable on purpose: it holds "filePath" until loadConfig overwrites it with the configured
     * key, and getFilePath/setFilePath read it at call time, so values written before init land
     * under the old key.
     */
    public static String FILE_PATH_KEY = "filePath";

    private static RemotePreferences instance;

    /**
     * Static, unlike the editor, yet it is assigned only in initPrefs, so it stays null until init
     * has run.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * One Editor is reused by every setter, so each apply() or commit() also flushes any puts
     * still pending on it.
     */
    private SharedPreferences.Editor editor;

    private String prefsName;
    /**
     * Guards init so that loading the config, opening the file and incrementing the session count
     * happen at most once.
     */
    private boolean initialized;
    /**
     * Both key names come from the config rather than literals, so they are null before init and
     * consent or session lookups then use a null key.
     */
    private String consentKey;
    private String sessionCountKey;

    private AppConfig appConfig;

    private RemoteSerializer serializer;

    private RemotePreferences() {

    }


    /**
     * Returns the shared object without initialising it; callers must still call init(Application)
     * once before anything reads or writes prefs.
     */
    public static RemotePreferences getInstance() {
        if (instance == null) {
            instance = new RemotePreferences();
        }
        return instance;
    }

    /**
     * The cast requires the Application to be a RemoteApp (ClassCastException otherwise). This
     * must run before initPrefs, which needs prefsName to open the file.
     */
    private void loadConfig(Application app) {
        appConfig = ((RemoteApp) app).getAppConfig();
        prefsName = appConfig.getPrefsName();
        FILE_PATH_KEY = appConfig.getFileKey();
        consentKey = appConfig.getConsentKey();
        sessionCountKey = appConfig.getSessionCountKey();
    }

    public int getSkyLastUsedPort() {
        // -1 is returned when no port has been stored.
        return sharedPrefs.getInt("skyLastUsedPort", -1);
    }

    public boolean isVibrateEnabled() {
        return sharedPrefs.getBoolean("vibrate", true);
    }

    public int getVizioChallengeType() {
        // -10 is returned when nothing is stored, and the pairing-token getter uses the same
        // default, so callers checking for an unset value must compare against -10, not 0.
        return sharedPrefs.getInt("vizioNewChallengeType", -10);
    }

    public int getVizioPairingToken() {
        return sharedPrefs.getInt("vizioNewPairingToken", -10);
    }

    public int getVizioPort() {
        return sharedPrefs.getInt("vizioPort", 0);
    }

    public String getVizioToken() {
        return sharedPrefs.getString("vizioNewToken", null);
    }

    public boolean isVolumeSetOnce() {
        return sharedPrefs.getBoolean("volSetOnce", false);
    }

    public boolean isPrivacyPolicyConsented() {
        return sharedPrefs.getBoolean("isPrivacyPolicyConsent", false);
    }

    public boolean isConsentGiven() {
        return sharedPrefs.getBoolean(consentKey, false);
    }

    public boolean isSmartRemoteSent() {
        return sharedPrefs.getBoolean("smartRemoteSent", false);
    }

    public void markDownloadRemotesOnceComplete() {
        // apply() queues the write and returns at once; commit(), used by markIrWorks below,
        // blocks until the value is on disk.
        editor.putBoolean("downloadRemotesOnceComp", true);
        editor.apply();
    }

    public void markIrWorks() {
        editor.putBoolean("irWorks", true);
        editor.commit();
    }

    /**
     * Order matters: loadConfig supplies prefsName and sessionCountKey, initPrefs then opens the
     * file and editor, and only then can the session count be incremented. A second call returns
     * early without counting another session.
     */
    public RemotePreferences init(Application app) {
        if (initialized) {
            return instance;
        }
        loadConfig(app);
        initPrefs(app);
        incrementSessionCount();
        initialized = true;
        return instance;
    }

    public void setExternalIrChecked(boolean val) {
        editor.putBoolean("setExternalIRChecked", val);
        editor.commit();
    }

    /**
     * Read-then-write: a stored 3 becomes 4, and an empty file starts from the default 0 and
     * becomes 1. commit() makes the count durable before init returns.
     */
    private void incrementSessionCount() {
        int previous = getSessionCount();
        editor.putInt(sessionCountKey, previous + 1);
        editor.commit();
    }

    public int getRestartedCount() {
        return sharedPrefs.getInt("restartedCount", 0);
    }


    public void setStoredFilePath(String filePath) {
        // Uses a shared constant key, separate from the configurable FILE_PATH_KEY used by
        // setFilePath.
        editor.putString(PrefKeys.STORED_FILE_PATH_KEY, filePath);
        editor.apply();
    }


    public int getSessionCount() {
        return sharedPrefs.getInt(sessionCountKey, 0);
    }

    public String getCrashReportKey() {
        // Returns an empty string rather than null when absent.
        return sharedPrefs.getString("crashReportKey", "");
    }

    public boolean isDownloadRemotesOnceComplete() {
        return sharedPrefs.getBoolean("downloadRemotesOnceComp", false);
    }

    public boolean isExternalIrChecked() {
        return sharedPrefs.getBoolean("setExternalIRChecked", false);
    }

    public void setFetchRemoteConfigFirstTime(boolean val) {
        editor.putBoolean("fetchRemoteConfigFirstTime", val).apply();
    }

    public void setCurrentTv(String tv) {
        editor.putString("currentTV", tv);
        editor.commit();
    }

    public boolean isIrWorking() {
        return sharedPrefs.getBoolean("irWorks", false);
    }

    public void setVolumeSetOnce(boolean setOnce) {
        editor.putBoolean("volSetOnce", setOnce);
        editor.commit();
    }

    public void setSkyLastRemoteIp(String value) {
        editor.putString("skyLastRemoteIp", value).apply();
    }

    /**
     * Boxed return, and the default is true, so a smart device is assumed until
     * setHasSmartDevice(false) is stored.
     */
    public Boolean hasSmartDevice() {
        return sharedPrefs.getBoolean("hasSmartDevice", true);
    }

    public void setVizioToken(String token) {
        editor.putString("vizioNewToken", token).apply();
    }


    public String getLastCategory() {
        return sharedPrefs.getString("lastCategory", null);
    }

    public String getLastCompany() {
        return sharedPrefs.getString("lastCompany", null);
    }

    public String getLastConnectedSmartDevice() {
        // The key literally reads "getLastConnectedSmartDevice" and setLastConnectedSmartDevice
        // writes the same string; both must change together.
        return sharedPrefs.getString("getLastConnectedSmartDevice", null);
    }

    public String getFirestickLastSavedIp() {
        return sharedPrefs.getString("firestickLastSavedIp", null);
    }

    /**
     * Decodes the stored JSON with the same serializer saveLastRemote uses. A remote whose type
     * string contains "com." anywhere is discarded: putString with null removes the key, and null
     * is returned, so the next call finds nothing stored.
     */
    public RemoteObj getLastRemote() {
        String json = sharedPrefs.getString("lastRemote", null);
        if (json == null) return null;
        Log.log("last remote is not null");
        Log.log("remote from shared prefs: " + json);
        RemoteObj remote = serializer.remoteFromJson(json);
        if (remote.getType().contains("com.")) {
            Log.log("seems like remote object contains old package name (com.something). Removing it!");
            editor.putString("lastRemote", null);
            editor.apply();
            return null;
        }
        return remote;
    }

    public String getCurrentTv() {
        return sharedPrefs.getString("currentTV", null);
    }

    public String getSamsungToken() {
        return sharedPrefs.getString("samsungNewToken", null);
    }

    public int getRestartsInSession() {
        return sharedPrefs.getInt("restartsInSession", 0);
    }

    public String getSkyLastRemoteIp() {
        // The Sky IP and name getters return "" when absent, unlike most string getters here,
        // which return null.
        return sharedPrefs.getString("skyLastRemoteIp", "");
    }

    public String getSkyLastRemoteName() {
        return sharedPrefs.getString("skyLastRemoteName", "");
    }

    /**
     * Returns false both when no set has ever been stored and when the name is missing from it.
     */
    public boolean isRemoteDownloaded(String remoteName) {
        Set<String> set = sharedPrefs.getStringSet("downloadedRemotesList", null);
        if (set == null) return false;
        return set.contains(remoteName);
    }

    public void setLastCategory(String category) {
        editor.putString("lastCategory", category);
        editor.apply();
    }

    /**
     * Delegates to the AppConfig captured in loadConfig, so it throws before init.
     */
    public void applyConfig(String config) {
        appConfig.applyConfig(config);
    }

    public void setLastCompany(String company) {
        editor.putString("lastCompany", company);
        editor.apply();
    }

    public void setFetchRemoteConfig(boolean val) {
        editor.putBoolean("fetchRemoteConfig", val);
        editor.apply();
    }

    public String getFilePath() {
        return sharedPrefs.getString(FILE_PATH_KEY, "");
    }

    public void setVibrate(boolean vibrate) {
        editor.putBoolean("vibrate", vibrate);
        editor.commit();
    }

    public boolean isDeveloperLetter1TriedShow() {
        return sharedPrefs.getBoolean("developerLetter1TriedShow", false);
    }

    public void setSkyLastRemoteName(String skyLastRemoteName) {
        editor.putString("skyLastRemoteName", skyLastRemoteName).apply();
    }

    public boolean isNeverShowLetters() {
        return sharedPrefs.getBoolean("neverShowLetters", false);
    }

    public void setVizioChallengeType(int challengeType) {
        editor.putInt("vizioNewChallengeType", challengeType).apply();
    }

    public String getStoredFilePath() {
        return sharedPrefs.getString(PrefKeys.STORED_FILE_PATH_KEY, "");
    }

    public void setNeverShowLetters(boolean neverShowLetters) {
        editor.putBoolean("neverShowLetters", neverShowLetters).apply();
    }

    public void setFirestickLastSavedIp(String value) {
        editor.putString("firestickLastSavedIp", value).apply();
    }

    public void setSmartRemoteSent(boolean value) {
        editor.putBoolean("smartRemoteSent", value).apply();
    }

    public void setSamsungToken(String samsungToken) {
        editor.putString("samsungNewToken", samsungToken).apply();
    }

    public boolean isHideSearchDialogStartup() {
        return sharedPrefs.getBoolean("HideSearchDialogStartup", false);
    }

    public void setVizioPairingToken(int vizioPairingToken) {
        editor.putInt("vizioNewPairingToken", vizioPairingToken).apply();
    }

    public void setVizioPort(int port) {
        editor.putInt("vizioPort", port).apply();
    }

    public void setHasSmartDevice(boolean hasSmartDevice) {
        editor.putBoolean("hasSmartDevice", hasSmartDevice).apply();
    }

    public void setPrivacyPolicyConsent(boolean value) {
        editor.putBoolean("isPrivacyPolicyConsent", value).apply();
    }

    public void setLastConnectedSmartDevice(String device) {
        editor.putString("getLastConnectedSmartDevice", device).apply();
    }

    public long getFirstOpenTimestamp() {
        // 0L marks "never recorded"; setFirstOpenTimestamp relies on this sentinel.
        return sharedPrefs.getLong("firstOpenTimestamp", 0L);
    }

    /**
     * Works on a copy and writes only when the name is new, so adding a name that is already
     * present leaves the stored set and the editor untouched.
     */
    public void addDownloadedRemote(String remoteName) {
        Set<String> set = sharedPrefs.getStringSet("downloadedRemotesList", null);
        if (set == null) {
            set = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            set = new HashSet<>(set);
        }
        if (!set.contains(remoteName)) {
            set.add(remoteName);
            editor.putStringSet("downloadedRemotesList", set).apply();
        }
    }

    public boolean isDeveloperLetter1Shown() {
        return sharedPrefs.getBoolean("developerLetter1Shown", false);
    }

    /**
     * Returns null when the key is absent; SharedPreferences throws ClassCastException if the key
     * holds a non-string value.
     */
    public String getStringByKey(String key) {
        return sharedPrefs.getString(key, null);
    }

    public void setDeveloperLetter1Shown(boolean developerLetter1Shown) {
        editor.putBoolean("developerLetter1Shown", developerLetter1Shown).apply();
    }

    public void setDeveloperLetter1TriedShow(boolean developerLetter1TriedShow) {
        editor.putBoolean("developerLetter1TriedShow", developerLetter1TriedShow).apply();
    }

    /**
     * Removes every key in this file, including the session count and the consent flag, not just
     * remote data.
     */
    public void clearPrefs() {
        Log.log("shared prefs cleared");
        editor.clear();
        editor.apply();
    }

    private void initPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. The serializer is built here, so
        // getLastRemote and saveLastRemote also depend on init.
        sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
        serializer = new RemoteSerializer();
    }

    public void setConsentGiven(boolean value) {
        editor.putBoolean(consentKey, value);
        editor.apply();
    }

    /**
     * Stored as JSON under "lastRemote", so getLastRemote can rebuild it with the matching
     * serializer.
     */
    public void saveLastRemote(RemoteObj remote) {
        String json = serializer.remoteToJson(remote);
        editor.putString("lastRemote", json);
        AppLogger.log("last remote set");
        editor.apply();
    }

    public void setSkyLastUsedPort(int port) {
        editor.putInt("skyLastUsedPort", port).apply();
    }

    /**
     * The Long is unboxed by putLong, so a null val throws NullPointerException.
     */
    public void putLongValue(String key, Long val) {
        editor.putLong(key, val).apply();
    }

    /**
     * Reads JSON written by putObjectAsJson and returns null when the key is absent.
     */
    public ArrayList<Byte> getByteList(String name) {
        String strJson = getStringByKey(name);
        if (strJson == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Byte elements
        // instead of its default number type.
        Type type = new TypeToken<ArrayList<Byte>>() {
        }.getType();
        return new Gson().fromJson(strJson, type);
    }

    /**
     * Same read, increment and commit pattern as the session count: 0 becomes 1, then 2.
     */
    public void incrementRestartCount() {
        int previous = getRestartedCount();
        editor.putInt("restartedCount", previous + 1);
        editor.commit();
    }


    public void setFilePath(String filePath) {
        editor.putString(FILE_PATH_KEY, filePath);
        editor.apply();
    }


    public void setRestartsInSession(int restartsInSession) {
        editor.putInt("restartsInSession", restartsInSession).apply();
    }

    public void setHideSearchDialogStartup(boolean value) {
        editor.putBoolean("HideSearchDialogStartup", value).apply();
    }

    /**
     * Write-once: the first call stores its timestamp and later calls return early because a
     * non-zero value exists. Storing 0 would leave the slot writable again.
     */
    public void setFirstOpenTimestamp(long timestamp) {
        if (getFirstOpenTimestamp() != 0L) return;
        editor.putLong("firstOpenTimestamp", timestamp).apply();
    }

    public void putStringValue(String key, String val) {
        editor.putString(key, val).apply();
    }

    /**
     * defValue is unboxed, so passing null throws NullPointerException.
     */
    public long getLongValue(String key, Long defValue) {
        return sharedPrefs.getLong(key, defValue);
    }

    /**
     * Any object is serialised with a fresh Gson, and the result can be read back raw through
     * getStringByKey or as bytes through getByteList.
     */
    public void putObjectAsJson(String key, Object obj) {
        String strObject = new Gson().toJson(obj);
        editor.putString(key, strObject).apply();
    }
}
