// Stand-in for the remote model library's TVButtonsRemote, which no registry serves: a remote
// whose name is the TV's name.
package com.frillapps2.generalremotelib.remotes.types;

import com.frillapps2.generalremotelib.remotes.RemoteObj;

public class TVButtonsRemote extends RemoteObj {

    public TVButtonsRemote(String tvName) {
        super(tvName);
    }

    public void setTvName(String tvName) {
        remoteName = tvName;
    }
}
