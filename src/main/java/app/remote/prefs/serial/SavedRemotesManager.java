/*
 * Holds the user's saved remotes in memory and mirrors the whole list as one JSON string under the
 * key "remotes list" in a preferences file whose name comes from app config. A singleton:
 * init(activity) must run before other calls, and loadRemotes then replaces the list from storage,
 * filters it and writes it back. Every change rewrites the entire list. Lookups and deletion by
 * name go through RemoteFileStore rather than the in-memory list.
 */
package app.remote.prefs.serial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.remote.core.RemoteApp;
import app.remote.core.util.log.Log;
import app.remote.prefs.RemotePreferences;

import com.frillapps2.generalremotelib.remotes.RemoteObj;
import com.frillapps2.generalremotelib.remotes.types.TVButtonsRemote;

import java.util.ArrayList;

/**
 * Keeps the list of favourite remotes as JSON in shared preferences.
 */
public class SavedRemotesManager {


    private static SavedRemotesManager instance;

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;


    /**
     * Empty after init until loadRemotes replaces it; getRemotes hands out this same list object.
     */
    private ArrayList<RemoteObj> remotesList;

    private RemoteSerializer serializer;

    private RemoteFileStore remoteFileStore;

    private void initFields(Activity context) {
        remotesList = new ArrayList<>();
        remoteFileStore = new RemoteFileStore(context, this);
        serializer = new RemoteSerializer();
    }

    private void initPreferences(Activity context) {
        // The Activity's application context must be a RemoteApp, otherwise the cast throws.
        sharedPrefs = context.getSharedPreferences(((RemoteApp) context.getApplicationContext()).getAppConfig().getSavedRemotesPrefsName(), Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }

    /**
     * Removes only the first match; the break right after removal also stops the for-each before
     * it would throw ConcurrentModificationException.
     */
    private void removeRemoteByName(String name) {
        if (remotesList == null) return;
        for (RemoteObj remote : remotesList) {
            if (remote.getRemoteName().equals(name)) {
                remotesList.remove(remote);
                break;
            }
        }
    }



    public static SavedRemotesManager getInstance() {
        if (instance != null) return instance;
        instance = new SavedRemotesManager();
        return instance;
    }

    private void filterRemotes() {
        // The filter's result replaces the whole list, so entries it drops disappear from memory
        // and, after the next save, from storage.
        remotesList = RemoteListFilter.INSTANCE.filter(remotesList, "com.");
    }

    private void saveRemotes() {
        String json = serializer.listToJson(remotesList);
        editor.putString("remotes list", json);
        editor.apply();
    }

    public void init(Activity activity) {
        initFields(activity);
        initPreferences(activity);
    }

    /**
     * Replacing by name moves a re-added remote to the end: [A, B] plus A gives [B, A].
     */
    public void addRemote(RemoteObj remote) {
        remote.setFav(true);
        removeRemoteByName(remote.getRemoteName());
        remotesList.add(remote);
        Log.log("[drawer] after add, saved remotes count: " + remotesList.size());
        saveRemotes();
    }

    public RemoteObj getRemoteByName(String name) {
        return remoteFileStore.loadRemote(name);
    }

    public boolean hasRemote(String remoteName) {
        return remoteFileStore.hasRemote(remoteName);
    }

    public ArrayList<RemoteObj> getRemotes() {
        return remotesList;
    }

    public void loadRemotes() {
        String strJson = sharedPrefs.getString("remotes list", "");
        // An empty string means nothing was ever saved, and the list is left as it is.
        if (strJson.equals("")) {
            return;
        }
        remotesList = serializer.listFromJson(strJson);
        filterRemotes();
        // Writes back right away so entries dropped by the filter are also gone from storage.
        saveRemotes();
    }

    public void printRemotes() {
        for (RemoteObj remoteObj : remotesList) {
            System.out.println(remoteObj);
        }
    }

    public void deleteRemote(String name) {
        remoteFileStore.deleteRemote(name);
        Log.log("[drawer] before delete, saved remotes count: " + remotesList.size());
        saveRemotes();
    }

    /**
     * Renames only the first match. The cast requires that entry to be a TVButtonsRemote, and the
     * renamed remote is also stored as the last remote. The list is saved even when no name
     * matches.
     */
    public void renameRemote(String oldName, String newName) {
        int count = remotesList.size();
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            if (remotesList.get(i).getRemoteName().equals(oldName)) {
                ((TVButtonsRemote) remotesList.get(i)).setTvName(newName);
                RemotePreferences.getInstance().saveLastRemote(remotesList.get(i));
                break;
            }
        }
        saveRemotes();
    }

    /**
     * Wipes every key in this preferences file but leaves the in-memory list as it is; before init
     * the editor is null, so the call does nothing.
     */
    public void clearSavedRemotes() {
        Log.log("shared prefs remotes cleared");
        if (editor == null) return;
        editor.clear();
        editor.apply();
    }
}
