package app.remote.prefs.serial;

import android.app.Activity;

import com.frillapps2.generalremotelib.remotes.RemoteObj;

/**
 * Looks up and removes saved remotes in the manager's list, which is what saveRemotes stores.
 */
public class RemoteFileStore {

    private final SavedRemotesManager manager;

    public RemoteFileStore(Activity activity, SavedRemotesManager manager) {
        this.manager = manager;
    }

    /**
     * Returns the first saved remote with this name, or null.
     */
    public RemoteObj loadRemote(String name) {
        for (RemoteObj remote : manager.getRemotes()) {
            if (remote.getRemoteName().equals(name)) {
                return remote;
            }
        }
        return null;
    }

    public boolean hasRemote(String name) {
        return loadRemote(name) != null;
    }

    public void deleteRemote(String name) {
        manager.getRemotes().remove(loadRemote(name));
    }
}
