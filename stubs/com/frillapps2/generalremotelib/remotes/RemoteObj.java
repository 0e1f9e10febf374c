// Stand-in for the remote model library's RemoteObj, which no registry serves: only the members
// this project calls, plus the fields they read and write.
package com.frillapps2.generalremotelib.remotes;

public class RemoteObj {

    protected String remoteName;
    /** The remote's kind, such as "TVButtonsRemote"; older lists carry it with a package. */
    private String type;
    private boolean fav;

    public RemoteObj(String remoteName) {
        this.remoteName = remoteName;
        this.type = getClass().getSimpleName();
    }

    public String getType() {
        return type;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    @Override
    public String toString() {
        return remoteName + " (" + type + ")";
    }
}
