// Host stand-in: client-side PDF print; the renderer is not rebuilt, so it answers a line naming the reportlet.
package com.fr.web.core.action;

import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PDFPrintPrintAction {
    public static void dealWidthPrint(HttpServletRequest req, HttpServletResponse res) throws Exception {
        res.setContentType("text/plain");
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.println("PDF print of " + WebUtils.getHTTPRequestParameter(req, "reportlet"));
        writer.flush();
    }
}
