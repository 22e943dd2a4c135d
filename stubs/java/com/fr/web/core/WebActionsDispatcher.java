// Host stand-in: runs the action whose command the request names.
package com.fr.web.core;

import com.fr.general.ComparatorUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebActionsDispatcher {
    public static void dealForActionNoSessionIDCMD(HttpServletRequest req, HttpServletResponse res, ActionNoSessionCMD[] actions) throws Exception {
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        for (ActionNoSessionCMD action : actions) {
            if (ComparatorUtils.equals(action.getCMD(), cmd)) {
                action.actionCMD(req, res);
                return;
            }
        }
    }
}
