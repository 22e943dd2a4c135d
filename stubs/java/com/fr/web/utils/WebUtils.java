// Host stand-in: request and response helpers, and the page templates' writer.
package com.fr.web.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WebUtils {
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        res.setCharacterEncoding("UTF-8");
        return res.getWriter();
    }

    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    public static void writeOutTemplate(String resource, HttpServletResponse res, Map map) throws IOException {
        String tpl;
        try (InputStream in = WebUtils.class.getResourceAsStream(resource)) {
            tpl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        res.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = res.getWriter();
        writer.print(VARIABLE.matcher(tpl).replaceAll(m -> {
            Object value = map.get(m.group(1));
            return Matcher.quoteReplacement(value == null ? "" : value.toString());
        }));
        writer.flush();
    }

    public static boolean isMobileAPPRequest(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        return "true".equals(req.getParameter("__mobileapp__"))
                || session != null && "true".equals(session.getAttribute("__mobileapp__"));
    }
}
