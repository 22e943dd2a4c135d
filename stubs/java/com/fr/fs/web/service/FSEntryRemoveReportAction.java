// Host stand-in: removes a report entry of the entry tree.
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;

import javax.servlet.http.HttpServletRequest;

public class FSEntryRemoveReportAction extends FSJSONAction {
    public String getCMD() {
        return "entry_removereport";
    }

    protected Object createJSON(HttpServletRequest req) {
        return success(EntryControl.getInstance().removeReport(getID(req, "id")));
    }
}
