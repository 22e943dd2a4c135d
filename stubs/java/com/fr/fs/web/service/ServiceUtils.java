// Host stand-in: sign-in, the user named by the request's fr_username (-1 when none).
package com.fr.fs.web.service;

import com.fr.fs.control.UserControl;

import javax.servlet.http.HttpServletRequest;

public class ServiceUtils {
    public static long getCurrentUserID(HttpServletRequest req) {
        return UserControl.getInstance().getUserID(req.getParameter("fr_username"));
    }
}
