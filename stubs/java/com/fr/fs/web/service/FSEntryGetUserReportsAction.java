// Host stand-in: the user's template tree of <env>/reportlets, the whole tree for the super manager.
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.file.filetree.FileNode;
import com.fr.fs.control.UserControl;
import com.fr.json.JSONArray;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.IdGenerator;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class FSEntryGetUserReportsAction extends ActionNoSessionCMD {
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = authentication(req);
        FileNode[] roots = FRContext.getCurrentEnv().listFile("reportlets");
        String sortRule = WebUtils.getHTTPRequestParameter(req, "sortRule");
        IdGenerator g = new IdGenerator();
        JSONArray reports = UserControl.getInstance().isSuperManager(userID)
                ? createReportJSONArrayForSuperUser(roots, g, sortRule)
                : createReportJSONArrayForUser(roots, g, sortRule, userID);
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(reports);
        writer.flush();
        writer.close();
    }

    protected abstract long authentication(HttpServletRequest req) throws Exception;

    protected abstract JSONArray createReportJSONArrayForSuperUser(FileNode[] roots, IdGenerator g, String sortRule) throws Exception;

    protected abstract JSONArray createReportJSONArrayForUser(FileNode[] roots, IdGenerator g, String sortRule, long userID) throws Exception;
}
