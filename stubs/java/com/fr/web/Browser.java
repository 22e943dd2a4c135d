// Host stand-in: the browser, told from the request's User-Agent.
package com.fr.web;

import javax.servlet.http.HttpServletRequest;

public class Browser {
    private final String agent;

    private Browser(String agent) {
        this.agent = agent == null ? "" : agent;
    }

    public static Browser resolve(HttpServletRequest req) {
        return new Browser(req.getHeader("User-Agent"));
    }

    public boolean isMobile() {
        return agent.matches(".*(Android|iPhone|iPad|Mobile).*");
    }

    public boolean shouldCheckHTMLType() {
        return agent.contains("MSIE");
    }
}
