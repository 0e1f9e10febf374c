package app.remote.core.util;

/**
 * A settings record, holding its values as JSON text, in the same form as the app config.
 */
public class RemoteRecord {

    private final String json;

    public RemoteRecord(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
