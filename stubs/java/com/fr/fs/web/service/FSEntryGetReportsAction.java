// Host stand-in: a folder's report entries that the user may view.
package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.EntryControl;
import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;

public class FSEntryGetReportsAction extends FSJSONAction {
    public String getCMD() {
        return "entry_getreports";
    }

    protected Object createJSON(HttpServletRequest req) {
        EntryTreeFolderNode folder = EntryControl.getInstance().getFolderNode(getID(req, "id"));
        return folder == null ? new JSONArray() : folder.createAllEntryJSONArray(ServiceUtils.getCurrentUserID(req), false);
    }
}
