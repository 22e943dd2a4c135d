// Host stand-in: the server's start, embedded Jetty with one servlet at /ReportServer routing to the project's classes.
package com.fr.web;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.data.core.db.dml.Table;
import com.fr.fs.web.service.FSEntry4OAGetUserReportsAction;
import com.fr.fs.web.service.FSMainGetModuleItemAction;
import com.fr.fs.web.service.FSMainModuleGetRootReportAction;
import com.fr.fs.web.service.jsonp.FSJsonpService;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Weblet;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;
import com.fr.web.core.reserve.ReportletDealWith;
import com.fr.web.reportlet.EmbeddedTplReportlet;
import com.fr.web.utils.WebUtils;
import com.fr.write.config.ColumnConfig;
import com.fr.write.config.InsertConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ReportServer extends HttpServlet {
    private static final FSJsonpService JSONP = new FSJsonpService();
    private static final ActionNoSessionCMD[] ACTIONS = {
        new FSMainGetModuleItemAction(), new FSMainModuleGetRootReportAction(), new FSEntry4OAGetUserReportsAction()};

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/env", Integer.getInteger("port", 8075)).join();
    }

    public static Server start(String envPath, int port) throws Exception {
        FRContext.setCurrentEnv(new Env(envPath));
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(new ServletHolder(new ReportServer()), "/ReportServer");
        server.setHandler(context);
        server.start();
        return server;
    }

    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
        try {
            String op = req.getParameter("op");
            if (req.getParameter("reportlet") != null) {
                ReportletDealWith.dealWithReportlet(req, res, new Weblet(req.getParameter("reportlet")), "true".equals(req.getParameter("__embed__")));
            } else if (req.getParameter("embeddedreportlet") != null) {
                ReportletDealWith.dealWithEmbeddedReportlet(req, res, new EmbeddedTplReportlet(req.getParameter("embeddedreportlet"), op));
            } else if (JSONP.actionOP().equals(op)) {
                JSONP.process(req, res, req.getParameter("sessionID"));
            } else if ("write_submit".equals(op)) {
                submit(req, res);
            } else {
                WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, ACTIONS);
            }
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** Data entry: table=T&columns=A,B&keys=A&A=..&B=..; a value starting with = is a formula. */
    private static void submit(HttpServletRequest req, HttpServletResponse res) throws Exception {
        InsertConfig config = new InsertConfig();
        config.setTable(new Table(req.getParameter("table")));
        String[] columns = req.getParameter("columns").split(",");
        List<String> keys = Arrays.asList(StringUtils.defaultString(req.getParameter("keys")).split(","));
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String value = req.getParameter(columns[i]);
            boolean formula = value != null && value.startsWith("=");
            values[i] = formula ? value.substring(1) : value;
            config.addColumnConfig(new ColumnConfig(columns[i], formula ? new Formula((String) values[i]) : value, keys.contains(columns[i])));
        }
        Map information = new HashMap();
        try (Connection conn = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:mem:report;DB_CLOSE_DELAY=-1"))) {
            JSONObject answer = new JSONObject();
            answer.put("count", config.submit(conn, new Calculator(), values, information));
            answer.put("information", information);
            PrintWriter writer = WebUtils.createPrintWriter(res);
            writer.print(answer);
            writer.flush();
        }
    }
}
