// Host stand-in: removes a folder of the entry tree.
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;

import javax.servlet.http.HttpServletRequest;

public class FSEntryRemoveFolderAction extends FSJSONAction {
    public String getCMD() {
        return "entry_removefolder";
    }

    protected Object createJSON(HttpServletRequest req) {
        return success(EntryControl.getInstance().removeFolder(getID(req, "id")));
    }
}
