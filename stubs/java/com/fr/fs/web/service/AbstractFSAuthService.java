// Host stand-in: a platform service picked by the request's op.
package com.fr.fs.web.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractFSAuthService {
    public abstract String actionOP();

    public abstract void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
}
