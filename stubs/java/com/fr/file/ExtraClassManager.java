// Host stand-in: the plug-in registry; no plug-in is registered, so there is no pretreatment.
package com.fr.file;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExtraClassManager {
    private static final ExtraClassManager INSTANCE = new ExtraClassManager();
    private Pretreatment pretreatment;

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    public Pretreatment getPretreatment() {
        return pretreatment;
    }

    public interface Pretreatment {
        void pretreat(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
    }
}
