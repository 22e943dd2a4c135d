/*
 * Requests reportlet pages from the in-process server and checks which page variant each mix of
 * parameters, user agent and cookie yields. Most checks look at markers in the output: a leading
 * DOCTYPE, the class of the page element, data attributes, or the response headers of exports.
 * demo.cpt and sales/month.cpt are expected to exist in the stubs/env environment.
 */
package com.fr.web.core.reserve;

import static com.fr.web.ReportServerClient.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fr.web.core.SessionDealWith;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ReportletDealWithTest {
    /**
     * An Internet Explorer 8 agent, for which plain pages are expected without a DOCTYPE.
     */
    private static final String MSIE = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)";
    /**
     * A mobile Android agent, which is expected to get the mpage variants.
     */
    private static final String ANDROID = "Mozilla/5.0 (Linux; Android 13) Mobile";

    private static String page(String query, String... headers) throws Exception {
        return get(query, headers).body();
    }

    @Test
    void pageCarriesDoctypeLocaleAndPolyOfARegisteredSession() throws Exception {
        String page = page("reportlet=demo.cpt&fr_locale=zh_CN");
        assertTrue(page.startsWith("<!DOCTYPE") && page.contains("class=\"page\""), page);
        assertTrue(page.contains("data-locale=\"zh_CN\"") && page.contains("data-poly=\"true\""), page);
        Matcher session = Pattern.compile("data-session=\"(\\w+)\"").matcher(page);
        // The session id in the page must be one the server registered, checked through
        // SessionDealWith in the same JVM.
        assertTrue(session.find() && SessionDealWith.hasSessionID(session.group(1)));
    }

    @Test
    void editDebugDoctypeAndUnknownTemplate() throws Exception {
        String edit = page("reportlet=demo.cpt&op=edit");
        assertTrue(edit.startsWith("<html><head>") && edit.contains("class=\"edit\""), edit);
        assertTrue(page("reportlet=demo.cpt&__isdebug__=1").contains("class=\"page_debug\""));
        // Without op=view, both __quirksie__=false and an MSIE agent drop the DOCTYPE; with
        // op=view, MSIE still gets it.
        assertTrue(page("reportlet=demo.cpt&__quirksie__=false").startsWith("<html>"));
        assertTrue(page("reportlet=demo.cpt", "User-Agent", MSIE).startsWith("<html>"));
        assertTrue(page("reportlet=demo.cpt&op=view", "User-Agent", MSIE).startsWith("<!DOCTYPE"));
        // sales/month.cpt is expected to render with an empty data-poly, and an unknown template
        // to give an empty body.
        assertTrue(page("reportlet=sales/month.cpt").contains("data-poly=\"\""));
        assertEquals("", page("reportlet=missing.cpt"));
    }

    @Test
    void exportPrintAndOfflinePage() throws Exception {
        HttpResponse<String> inline = get("reportlet=demo.cpt&format=excel&__embed__=true");
        assertTrue(inline.headers().firstValue("Content-Type").get().startsWith("application/vnd.ms-excel"));
        assertEquals("inline; filename=demo.xls", inline.headers().firstValue("Content-Disposition").get());
        assertTrue(inline.body().contains("poly"));
        assertTrue(get("reportlet=demo.cpt&format=pdf").headers().firstValue("Content-Disposition").get().startsWith("attachment"));
        assertTrue(page("reportlet=demo.cpt&format=pdfprint").contains("PDF print of demo.cpt"));
        // The offline page comes from OfflineUtils, which sends it as an attachment named
        // offline.html with the session JSON inside a script.
        HttpResponse<String> offline = get("reportlet=demo.cpt&isWriteOfflinePage=true");
        assertTrue(offline.headers().firstValue("Content-Disposition").get().contains("offline.html"));
        assertTrue(offline.body().contains("{sessionID:\""));
    }

    @Test
    void mobileBrowserAppPagesAndAppJson() throws Exception {
        assertTrue(page("reportlet=demo.cpt", "User-Agent", ANDROID).contains("class=\"mpage_browseronly\""));
        // Opening the report as the mobile app with op=write sets a cookie. Only its name=value
        // part, before the first ";", is sent back. With that cookie, Android gets the full mpage,
        // and area=north gives JSON whose first parameter item holds "north".
        HttpResponse<String> app = get("reportlet=demo.cpt&__mobileapp__=true&op=write", "User-Agent", ANDROID);
        assertTrue(app.body().contains("class=\"mpage_nominscale\""));
        String cookie = app.headers().firstValue("Set-Cookie").get().split(";")[0];
        assertTrue(page("reportlet=demo.cpt", "User-Agent", ANDROID, "Cookie", cookie).contains("class=\"mpage\""));
        JSONObject json = new JSONObject(page("reportlet=demo.cpt&area=north", "Cookie", cookie));
        assertTrue(json.has("sessionid"));
        assertEquals("north", json.getJSONObject("parameter").getJSONArray("items").getJSONObject(0).getString("value"));
    }

    @Test
    void embeddedReportletPrecalculatesUnlessWritten() throws Exception {
        assertTrue(page("embeddedreportlet=demo.cpt").contains("class=\"page\""));
        assertTrue(page("embeddedreportlet=demo.cpt", "User-Agent", MSIE).startsWith("<html>"));
        assertTrue(page("embeddedreportlet=demo.cpt&op=write", "User-Agent", MSIE).startsWith("<!DOCTYPE"));
    }
}
