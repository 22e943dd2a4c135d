// Host stand-in: export to Excel, PDF or Word; the renderer is not rebuilt, so the body lists the template and its reports.
package com.fr.web.core.reserve;

import com.fr.main.workbook.ResultWorkBook;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionDealWith;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportService {
    private static final Map<String, String[]> TYPES = Map.of(
            "excel", new String[]{"application/vnd.ms-excel", "xls"},
            "pdf", new String[]{"application/pdf", "pdf"},
            "word", new String[]{"application/msword", "doc"});

    public static void dealWithExport(HttpServletRequest req, HttpServletResponse res, String sessionID, boolean embed) throws Exception {
        ReportSessionIDInfor info = SessionDealWith.getSessionIDInfor(sessionID);
        String[] type = TYPES.getOrDefault(WebUtils.getHTTPRequestParameter(req, "format"), new String[]{"text/plain", "txt"});
        String name = info.getTplPath().replaceAll(".*/|\\.[^.]*$", "");
        res.setContentType(type[0]);
        res.setHeader("Content-Disposition", (embed ? "inline" : "attachment") + "; filename=" + name + "." + type[1]);
        ResultWorkBook workBook = info.getWorkBook2Show();
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.println(info.getTplPath());
        for (int i = 0; i < workBook.getReportCount(); i++) {
            writer.println(workBook.getReport(i));
        }
        writer.flush();
    }
}
