// Host stand-in: adds a report entry to the entry tree.
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;
import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class FSEntryAddReportAction extends FSJSONAction {
    public String getCMD() {
        return "entry_addreport";
    }

    protected Object createJSON(HttpServletRequest req) {
        JSONObject report = EntryControl.getInstance().addReport(getID(req, "parentid"),
                WebUtils.getHTTPRequestParameter(req, "text"), WebUtils.getHTTPRequestParameter(req, "reportpath"));
        return report == null ? success(false) : report;
    }
}
