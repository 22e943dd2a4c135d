// Host stand-in: the root folder's entries, folders included.
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;

import javax.servlet.http.HttpServletRequest;

public class FSMainModuleGetRootsAction extends FSJSONAction {
    public String getCMD() {
        return "module_getroots";
    }

    protected Object createJSON(HttpServletRequest req) {
        return EntryControl.getInstance().getFolderNode(0).createAllEntryJSONArray(ServiceUtils.getCurrentUserID(req), true);
    }
}
