// Host stand-in: a request's view of its report session.
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;

public class ReportRepositoryDeal {
    private final HttpServletRequest req;
    private final ReportSessionIDInfor info;

    public ReportRepositoryDeal(HttpServletRequest req, ReportSessionIDInfor info) {
        this.req = req;
        this.info = info;
    }

    public Object getParameterValue(String name) {
        Object value = info.getParameterValue(name);
        return value != null ? value : req.getParameter(name);
    }
}
