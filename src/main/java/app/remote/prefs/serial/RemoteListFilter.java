package app.remote.prefs.serial;

import com.frillapps2.generalremotelib.remotes.RemoteObj;

import java.util.ArrayList;

/**
 * Drops remotes by their type.
 */
public enum RemoteListFilter {

    INSTANCE;

    /**
     * Returns a new list without the remotes whose type contains text.
     */
    public ArrayList<RemoteObj> filter(ArrayList<RemoteObj> list, String text) {
        ArrayList<RemoteObj> kept = new ArrayList<>();
        for (RemoteObj remote : list) {
            if (!remote.getType().contains(text)) {
                kept.add(remote);
            }
        }
        return kept;
    }
}
