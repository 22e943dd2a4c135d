/*
 * Turns an incoming reportlet request into one response. A session is created first, and the
 * request is then routed by its parameters to printing, export, offline-page writing or HTML page
 * rendering. Page rendering builds a context map from the session, adds locale, doctype and
 * report-kind entries, and then picks one HTML template by debug flag, mobile browser and mobile
 * app request. A mobile app request from a desktop client gets JSON instead. Each entry point
 * returns silently when the new session ID is not registered.
 */
package com.fr.web.core.reserve;

import com.fr.base.FRContext;
import com.fr.base.OfflineUtils;
import com.fr.base.parameter.ParameterUI;
import com.fr.file.ExtraClassManager;
import com.fr.general.ComparatorUtils;
import com.fr.general.VT4FR;
import com.fr.json.JSONObject;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Weblet;
import com.fr.web.Browser;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.ReportWebUtils;
import com.fr.web.core.SessionDealWith;
import com.fr.web.core.action.PDFPrintPrintAction;
import com.fr.web.reportlet.EmbeddedTplReportlet;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理模板
 */
public class ReportletDealWith {
    /**
     * Passed to setDateHeader as milliseconds since the epoch, so the Expires header names an
     * instant in 1970 and clients treat the page as already expired.
     */
    private static final int HEAD_EXPIRES = -10;
    private static final int DEFAULT_VIEWPORT_WIDTH = 980;

    private ReportletDealWith() {
    }

    /**
     * Dispatch order matters: a "format" parameter wins over "isWriteOfflinePage", and an HTML
     * page is rendered only when neither is present.
     */
    public static void dealWithReportlet(HttpServletRequest req, HttpServletResponse res, Weblet weblet, boolean originEmbeded) throws Exception {
        //这里会生成一个SessionID，与用户的SessionID是不一样的
        String sessionID = SessionDealWith.generateSessionID(req, res, weblet);

        // A null ID, or one not registered with the session store, ends the request without
        // writing anything to the response.
        if (sessionID == null || !SessionDealWith.hasSessionID(sessionID)) {
            return;
        }

        //预处理
        if (ExtraClassManager.getInstance().getPretreatment() != null) {
            // The optional pretreatment hook runs before any output and receives the newly
            // generated session ID.
            ExtraClassManager.getInstance().getPretreatment().pretreat(req, res, sessionID);
        }

        if (WebUtils.getHTTPRequestParameter(req, "format") != null) {
            //pdf保存在客户端,直接打印
            if (ComparatorUtils.equals(WebUtils.getHTTPRequestParameter(req, "format"), "pdfprint")) {
                // Only "pdfprint" goes to the print action; every other format value goes to the
                // export service, where "__embed__" equal to "true" marks an embedded export.
                PDFPrintPrintAction.dealWidthPrint(req, res);
            } else {
                ExportService.dealWithExport(req, res, sessionID, "true".equals(WebUtils.getHTTPRequestParameter(req, "__embed__")));
            }
            //写离线页面
        } else if (WebUtils.getHTTPRequestParameter(req, "isWriteOfflinePage") != null) {
            // The offline page receives the session ID as a small object literal, for example
            // {sessionID:"abc"} for session "abc".
            OfflineUtils.offlineWrite(req, res, WebUtils.createPrintWriter(res), "{sessionID:\"" + sessionID + "\"}");
        } else {
            String op = WebUtils.getHTTPRequestParameter(req, "op");
            boolean isEditTpl = ComparatorUtils.equals("edit", op);
            // Holds only for a non-embedded call whose op is blank or is not one of edit, form,
            // sheet, view and write. For example op=null gives true, op="form" gives false, and
            // originEmbeded=true gives false for any op.
            boolean isViewer = !originEmbeded
                    && (StringUtils.isBlank(op) ||
                    ComparatorUtils.equals("preview", op) ||
                    ComparatorUtils.equals("page", op) ||
                    !ComparatorUtils.equals("edit", op)
                            && !ComparatorUtils.equals("form", op)
                            && !ComparatorUtils.equals("sheet", op)
                            && !ComparatorUtils.equals("view", op)
                            && !ComparatorUtils.equals("write", op)
            );
            dealWithPageHtml(req, res, sessionID, isEditTpl, isViewer);
        }
    }

    /**
     * Embedded templates skip format and offline handling and always render the non-edit page; the
     * actor decides whether pre-calculation is needed.
     */
    public static void dealWithEmbeddedReportlet(HttpServletRequest req, HttpServletResponse res, EmbeddedTplReportlet reportlet) throws Exception {
        //这里会生成一个SessionID，与用户的SessionID是不一样的
        String sessionID = SessionDealWith.generateSessionID(req, res, reportlet);

        if (sessionID == null || !SessionDealWith.hasSessionID(sessionID)) {
            return;
        }
        dealWithPageHtml(req, res, sessionID, false, reportlet.getActor().willPreCalculate());
    }

    private static void dealWithPageHtml(HttpServletRequest req, HttpServletResponse res, String sessionID, boolean isEdit, boolean needPreCalculate) throws Exception {
        // The cast to the report-specific session type is needed because the context builders and
        // page rendering below take that type.
        ReportSessionIDInfor sessionIDInf = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInf == null) {
            return;
        }
        Map map = null;
        if (isEdit) {
            map = ReportWebUtils.context4EditTpl(req, sessionIDInf);
        } else {
            map = ReportWebUtils.context4PageTpl(req, sessionIDInf);
        }
        // These three headers together stop browsers and proxies from caching the page, so each
        // request is rendered again for its own session.
        res.setHeader("Pragma", "No-cache");
        res.setHeader("Cache-Control", "no-cache, no-store");
        res.setDateHeader("Expires", HEAD_EXPIRES);
        // Failures while writing the template are logged and swallowed, so the caller sees a
        // normal return with whatever output was already written.
        try {
            if (isEdit) {
                WebUtils.writeOutTemplate("/com/fr/view/web/html/edit.html", res, map);
            } else {
                dealWithPageTemplate(req, res, map, needPreCalculate, sessionIDInf);
            }
        } catch (Exception exp) {
            FRContext.getLogger().error(exp.getMessage(), exp);
        }

    }

    /**
     * Adds locale, doctype and poly-report entries to the given map in place, so the map must be
     * mutable, and then chooses the output.
     */
    public static void dealWithPageTemplate(HttpServletRequest req, HttpServletResponse res, Map map, boolean needPreCalculate, ReportSessionIDInfor sessionIDInf) throws Exception {
        //__fr_locale__
        String fr_locale = (String) sessionIDInf.getParameterValue("fr_locale");
        // A locale stored as a session parameter takes precedence over the request's fr_locale;
        // when both are absent, the key is mapped to null.
        if (StringUtils.isNotEmpty(fr_locale)) {
            map.put("__fr_locale__", fr_locale);
        } else {
            map.put("__fr_locale__", WebUtils.getHTTPRequestParameter(req, "fr_locale"));
        }

        //是否需要docType标签
        if (needDocType(req, needPreCalculate)) {
            map.put("DOCTYPE", "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        }

        // Added before any template is written, so every template chosen below receives the entry.
        addPolyReportTag(sessionIDInf, map);

        // A "__isdebug__" parameter overrides all device detection and selects the debug page.
        if (req.getParameter("__isdebug__") != null) {
            WebUtils.writeOutTemplate("/com/fr/web/core/page_debug.html", res, map);
        } else if (Browser.resolve(req).isMobile()) {
            if (sessionIDInf == null) {
                return;
            }

            // Inside a mobile browser, an app request gets the scaling page variants and a plain
            // mobile browser gets the browser-only page.
            if (WebUtils.isMobileAPPRequest(req)) {
                // getSession(true) creates the HTTP session if none exists, so the app marker is
                // always stored.
                req.getSession(true).setAttribute("__mobileapp__", "true");
                ReportParameterAttr parameterAttr = getReportParameterAttr(sessionIDInf);

                Object disparams = map.get("__pi__");
                // The panel counts as shown unless "__pi__" is present and equals "false",
                // ignoring case.
                boolean showParameterPanel = disparams == null || !"false".equalsIgnoreCase(disparams.toString());
                //是否成功地获取ParameterUI，不成功则直接展示
                if (showParameterPanel && parameterAttr != null) {
                    ParameterUI parameterUI = parameterAttr.getParameterUI();
                    // The non-scaling page is chosen only when PARAMETER_INTERFACE is supported,
                    // the template asks for a parameter window and a parameter UI exists;
                    // otherwise the flow falls through to the scaling choice.
                    if (VT4FR.PARAMETER_INTERFACE.support() && parameterAttr.isShowWindow() && parameterUI != null) {
                        WebUtils.writeOutTemplate("/com/fr/web/mobile/core/mpage_noscale.html", res, map);
                        return;
                    }
                }

                //客户端不做缩放，显示正常大小
                if (sessionIDInf.getActor().shouldNotBeScale()) {
                    WebUtils.writeOutTemplate("/com/fr/web/mobile/core/mpage_nominscale.html", res, map);
                } else {
                    WebUtils.writeOutTemplate("/com/fr/web/mobile/core/mpage.html", res, map);
                }
            } else {
                WebUtils.writeOutTemplate("/com/fr/web/mobile/core/mpage_browseronly.html", res, map);
            }
        } else if (WebUtils.isMobileAPPRequest(req)) {
            // For example, the client receives
            // {"sessionid":"abc","parameter":{"width":200,"height":400,...}} when a parameter
            // attribute exists, and only the sessionid entry otherwise.
            PrintWriter pw = WebUtils.createPrintWriter(res);
            JSONObject jo = new JSONObject();
            jo.put("sessionid", sessionIDInf.getSessionID());
            ReportParameterAttr parameterAttr = getReportParameterAttr(sessionIDInf);
            if (parameterAttr != null) {
                JSONObject jsonObject = new JSONObject();
                jo.put("parameter", jsonObject);
                jsonObject.put("width", 200);
                jsonObject.put("height", 400);
                ParameterUI parameterUI = parameterAttr.getParameterUI();
                if (parameterUI != null) {
                    // The parameter UI writes its form data into the nested object that is already
                    // attached under "parameter".
                    parameterUI.excutedFormJS(new ReportRepositoryDeal(req, sessionIDInf), jsonObject);
                }
            }
            pw.print(jo);
            pw.flush();
            // Closing the writer ends the response, so nothing more can be written after this
            // branch.
            pw.close();
        } else {
            WebUtils.writeOutTemplate("/com/fr/web/core/page.html", res, map);
        }
    }

    /**
     * Sets "isPoly" to "true" at the first report that is not an element-case report. With only
     * element-case reports, or on any exception, the map gets no entry.
     */
    private static void addPolyReportTag(ReportSessionIDInfor sessionIDInf, Map map) {
        try {
            ResultWorkBook resultWorkBook = sessionIDInf.getWorkBook2Show();
            for (int i = 0; i < resultWorkBook.getReportCount(); i++) {
                if (!resultWorkBook.getReport(i).isElementCaseReport()) {
                    map.put("isPoly", "true");
                    return;
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Decides whether the XHTML doctype is put into the page context.
     */
    private static boolean needDocType(HttpServletRequest req, boolean needPreCalculate) {
        final String __quirksie__ = WebUtils.getHTTPRequestParameter(req, "__quirksie__");
        // An explicit "__quirksie__" value of true or false, in any case, decides alone; any other
        // value falls back to the default rule.
        if (__quirksie__ != null) {
            if (__quirksie__.equalsIgnoreCase("true")) {
                return true;
            } else if (__quirksie__.equalsIgnoreCase("false")) {
                return false;
            }
        }

        // By default the doctype is added unless pre-calculation is needed and the browser asks
        // for HTML type checking; for example needPreCalculate=false always gives true.
        return !needPreCalculate || !Browser.resolve(req).shouldCheckHTMLType();
    }

    /**
     * Returns null when the session has no workbook definition, and callers then skip all
     * parameter handling.
     */
    private static ReportParameterAttr getReportParameterAttr(ReportSessionIDInfor sessionIDInfor) {
        return sessionIDInfor.getWorkBookDefine() == null ? null : sessionIDInfor.getWorkBookDefine().getReportParameterAttr();
    }
}
