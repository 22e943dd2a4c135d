// Host stand-in: the report sessions, one per opened template of <env>/reportlets.
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.stable.web.Weblet;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SessionDealWith {
    private static final Map<String, ReportSessionIDInfor> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_ID = new AtomicLong();

    public static String generateSessionID(HttpServletRequest req, HttpServletResponse res, Weblet weblet) throws Exception {
        File tpl = new File(FRContext.getCurrentEnv().getPath(), "reportlets/" + weblet.getTplPath());
        if (!tpl.isFile()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(tpl)) {
            props.load(in);
        }
        Map<String, String> parameters = new HashMap<>();
        req.getParameterMap().forEach((name, values) -> parameters.put(name, values[0]));
        String sessionID = String.valueOf(LAST_ID.incrementAndGet());
        SESSIONS.put(sessionID, new ReportSessionIDInfor(sessionID, parameters, weblet.getTplPath(), new ResultWorkBook(props)));
        return sessionID;
    }

    public static boolean hasSessionID(String sessionID) {
        return SESSIONS.containsKey(sessionID);
    }

    public static ReportSessionIDInfor getSessionIDInfor(String sessionID) {
        return SESSIONS.get(sessionID);
    }
}
