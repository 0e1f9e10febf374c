/*
 * Holds the configuration as one JSON object that grows as config text and settings records are
 * merged in, and answers the RemoteConfig getters from it. A getter reads one member through
 * value(). Then string, number or flag turn it into a result, or into a default when it is absent:
 * the given text for strings, 0 for numbers and false for flags. The getters that call
 * RemotePreferences skip the JSON and return what is stored there at call time.
 */
package app.remote.prefs;

import app.remote.core.util.RemoteRecord;
import app.remote.model.RemoteConfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The app's configuration, applied as JSON. Each getter reads the value named like the getter
 * without its get or is prefix, and falls back to a plain default when the value is absent.
 * Values that RemotePreferences stores come from it instead, so the two never disagree.
 */
public class AppConfig implements RemoteConfig {

    /**
     * Starts empty, and entries are only ever added or replaced, so before any applyConfig every
     * JSON-backed getter gives its default.
     */
    private final JsonObject values = new JsonObject();

    /**
     * Values in config replace those of the same name; the others stay.
     */
    public void applyConfig(String config) {
        // Only top-level members merge, and a nested object replaces the old one whole. Text that
        // is not a JSON object throws before the loop, leaving values unchanged.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(config).getAsJsonObject().entrySet()) {
            values.add(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String getPrefsName() {
        return string("prefsName", "remote_prefs");
    }

    @Override
    public String getFileKey() {
        // Defaults to RemotePreferences.FILE_PATH_KEY, so unless fileKey is applied, both name the
        // same preference.
        return string("fileKey", RemotePreferences.FILE_PATH_KEY);
    }

    public String getConsentKey() {
        return string("consentKey", "consentGiven");
    }

    public String getSessionCountKey() {
        return string("sessionCountKey", "sessionCount");
    }

    public String getSavedRemotesPrefsName() {
        return string("savedRemotesPrefsName", "saved_remotes");
    }

    /**
     * The record's values answer the getters like applied config, over what was applied before.
     */
    @Override
    public void setSettings(RemoteRecord settings) {
        // Merged by the same rules as applyConfig, so the latest value of a name wins: codeLength
        // 6 applied, then a record with codeLength 8, gives 8.
        applyConfig(settings.getJson());
    }

    @Override
    public String getSettingsKey() {
        return string("settingsKey", null);
    }

    @Override
    public boolean isActive() {
        return flag("active");
    }

    @Override
    public int getIndex() {
        return number("index");
    }

    @Override
    public String getLabel() {
        return string("label", null);
    }

    @Override
    public String getTitle() {
        return string("title", null);
    }

    @Override
    public boolean isVisible() {
        return flag("visible");
    }

    @Override
    public int getOrder() {
        return number("order");
    }

    @Override
    public int getPortNumber() {
        return number("portNumber");
    }

    @Override
    public boolean isEnabled() {
        return flag("enabled");
    }

    @Override
    public String getRemoteName() {
        return string("remoteName", null);
    }

    @Override
    public int getPriority() {
        return number("priority");
    }

    @Override
    public int getSkyLastUsedPort() {
        // Comes from RemotePreferences, not from values, so a skyLastUsedPort in applied JSON is
        // ignored. The other getters that call RemotePreferences.getInstance() work the same way.
        return RemotePreferences.getInstance().getSkyLastUsedPort();
    }

    @Override
    public String getSkyLastRemoteIp() {
        return RemotePreferences.getInstance().getSkyLastRemoteIp();
    }

    @Override
    public String getVizioToken() {
        return RemotePreferences.getInstance().getVizioToken();
    }

    @Override
    public int getVizioChallengeType() {
        return RemotePreferences.getInstance().getVizioChallengeType();
    }

    @Override
    public int getFirstOpenTime() {
        return number("firstOpenTime");
    }

    @Override
    public int getVizioPairingToken() {
        return RemotePreferences.getInstance().getVizioPairingToken();
    }

    @Override
    public int getVizioPort() {
        return RemotePreferences.getInstance().getVizioPort();
    }

    @Override
    public int getTimesOpened() {
        return number("timesOpened");
    }

    @Override
    public String getCurrentTv() {
        return RemotePreferences.getInstance().getCurrentTv();
    }

    @Override
    public int getCodeLength() {
        return number("codeLength");
    }

    @Override
    public int getFlagCount() {
        return number("flagCount");
    }

    @Override
    public int getDelayMillis() {
        return number("delayMillis");
    }

    @Override
    public int getVersionCode() {
        return number("versionCode");
    }

    @Override
    public int getRestartedCount() {
        return RemotePreferences.getInstance().getRestartedCount();
    }

    @Override
    public int getBatchSize() {
        return number("batchSize");
    }

    @Override
    public int getRestartsInSession() {
        return RemotePreferences.getInstance().getRestartsInSession();
    }

    @Override
    public int getRemoteCount() {
        return number("remoteCount");
    }

    @Override
    public int getRetryCount() {
        return number("retryCount");
    }

    @Override
    public int getMaxAttempts() {
        return number("maxAttempts");
    }

    @Override
    public int getTimeoutSeconds() {
        return number("timeoutSeconds");
    }

    @Override
    public boolean isDebug() {
        return flag("debug");
    }

    @Override
    public String getLanguageCode() {
        return string("languageCode", null);
    }

    @Override
    public int getMode() {
        return number("mode");
    }

    @Override
    public long getTimestamp() {
        JsonElement value = value("timestamp");
        // Read as a long, since millisecond times such as 1700000000000 exceed the int range that
        // number() reads.
        return value == null ? 0L : value.getAsLong();
    }

    private JsonElement value(String name) {
        JsonElement value = values.get(name);
        // JSON null counts as absent, so applying {"index":null} returns index to its default of
        // 0.
        return value == null || value.isJsonNull() ? null : value;
    }

    private String string(String name, String defValue) {
        JsonElement value = value(name);
        return value == null ? defValue : value.getAsString();
    }

    private int number(String name) {
        JsonElement value = value(name);
        // A JSON string of digits such as "6" parses to 6; any other text throws
        // NumberFormatException.
        return value == null ? 0 : value.getAsInt();
    }

    private boolean flag(String name) {
        JsonElement value = value(name);
        // Only JSON true or the text true, in any letter case, gives true. A number such as 1
        // gives false, since its text goes through Boolean.parseBoolean.
        return value != null && value.getAsBoolean();
    }
}
