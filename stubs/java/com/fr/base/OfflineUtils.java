// Host stand-in: the offline page writer, a small HTML page carrying the session's JSON.
package com.fr.base;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OfflineUtils {
    public static void offlineWrite(HttpServletRequest req, HttpServletResponse res, PrintWriter writer, String json) {
        res.setContentType("text/html");
        res.setHeader("Content-Disposition", "attachment; filename=offline.html");
        writer.print("<html><body><script>var offline = " + json + ";</script></body></html>");
        writer.flush();
    }
}
