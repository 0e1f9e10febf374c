package app.remote.prefs.serial;

import com.frillapps2.generalremotelib.remotes.RemoteObj;
import com.frillapps2.generalremotelib.remotes.types.TVButtonsRemote;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Turns remotes and remote lists into JSON and back with Gson. The stored type picks the class a
 * remote is read as, so a TVButtonsRemote comes back as one, even under an old package name.
 */
public class RemoteSerializer {

    private final Gson gson = new Gson();

    public String remoteToJson(RemoteObj remote) {
        return gson.toJson(remote);
    }

    public RemoteObj remoteFromJson(String json) {
        return fromTree(JsonParser.parseString(json));
    }

    public String listToJson(ArrayList<RemoteObj> list) {
        return gson.toJson(list);
    }

    public ArrayList<RemoteObj> listFromJson(String json) {
        ArrayList<RemoteObj> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(fromTree(element));
        }
        return list;
    }

    private RemoteObj fromTree(JsonElement tree) {
        JsonElement type = tree.getAsJsonObject().get("type");
        boolean buttons = type != null && type.getAsString().endsWith(TVButtonsRemote.class.getSimpleName());
        return gson.fromJson(tree, buttons ? TVButtonsRemote.class : RemoteObj.class);
    }
}
