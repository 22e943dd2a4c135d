// Host stand-in: adds a folder to the entry tree.
package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.EntryControl;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class FSEntryAddFolderAction extends FSJSONAction {
    public String getCMD() {
        return "entry_addfolder";
    }

    protected Object createJSON(HttpServletRequest req) {
        EntryTreeFolderNode folder = EntryControl.getInstance().addFolder(getID(req, "parentid"), WebUtils.getHTTPRequestParameter(req, "text"));
        return folder == null ? success(false) : folder.createJSONObject();
    }
}
