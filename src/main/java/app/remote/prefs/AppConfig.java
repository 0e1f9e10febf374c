package app.remote.prefs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The app's configuration, applied as JSON. Each getter reads the value named like the getter
 * without its get prefix, and falls back to a plain default when the value is absent.
 */
public class AppConfig {

    private final JsonObject values = new JsonObject();

    /**
     * Values in config replace those of the same name; the others stay.
     */
    public void applyConfig(String config) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(config).getAsJsonObject().entrySet()) {
            values.add(entry.getKey(), entry.getValue());
        }
    }

    public String getPrefsName() {
        return string("prefsName", "remote_prefs");
    }

    public String getFileKey() {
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

    private JsonElement value(String name) {
        JsonElement value = values.get(name);
        return value == null || value.isJsonNull() ? null : value;
    }

    private String string(String name, String defValue) {
        JsonElement value = value(name);
        return value == null ? defValue : value.getAsString();
    }
}
