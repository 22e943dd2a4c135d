/*
 * JSONP variant of the add-report action. It overrides only the output step and wraps the parent's
 * JSON string in a call to the callback.
 */
package com.fr.fs.web.service.jsonp;

import com.fr.fs.web.service.FSEntryAddReportAction;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * 为报表块增加报表入口
 * jsonp方式
 *
 * @see com.fr.fs.web.service.FSEntryAddReportAction
 */
public class FSJsonpEntryAddReportAction extends FSEntryAddReportAction {


    @Override
    protected void doWritePrint(PrintWriter writer, HttpServletRequest req, String jsonStr) {
        String callback = WebUtils.getHTTPRequestParameter(req, "callback");
        if (callback != null) {
            // 回调名只保留标识符字符, 防止脚本注入
            callback = callback.replaceAll("[^\\w$.]", "");
        }
        // The replaceAll above turns "cb();x//" into "cbx", so the output becomes cbx(json);. A
        // missing callback prints null(json);.
        writer.print(callback + "(" + jsonStr + ");");
    }
}
