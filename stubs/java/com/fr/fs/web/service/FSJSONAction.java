// Host stand-in: the shared write of the platform's JSON actions.
package com.fr.fs.web.service;

import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class FSJSONAction extends ActionNoSessionCMD {
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter writer = WebUtils.createPrintWriter(res);
        doWritePrint(writer, req, createJSON(req).toString());
        writer.flush();
        writer.close();
    }

    protected abstract Object createJSON(HttpServletRequest req) throws Exception;

    protected void doWritePrint(PrintWriter writer, HttpServletRequest req, String jsonStr) {
        writer.print(jsonStr);
    }

    protected static long getID(HttpServletRequest req, String name) {
        return Long.parseLong(WebUtils.getHTTPRequestParameter(req, name));
    }

    protected static JSONObject success(boolean success) {
        JSONObject json = new JSONObject();
        json.put("success", success);
        return json;
    }
}
