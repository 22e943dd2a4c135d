// Host stand-in: a template's workbook, read from the template's properties file
// (reports=element,poly; parameters=a,b; showWindow=true).
package com.fr.main.workbook;

import com.fr.base.parameter.ParameterUI;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.stable.StringUtils;

import java.util.Properties;

public class ResultWorkBook {
    private final String[] reports;
    private final ReportParameterAttr parameterAttr;

    public ResultWorkBook(Properties tpl) {
        reports = StringUtils.split(tpl.getProperty("reports", ""), ',');
        String parameters = tpl.getProperty("parameters");
        parameterAttr = StringUtils.isBlank(parameters) ? null
                : new ReportParameterAttr(Boolean.parseBoolean(tpl.getProperty("showWindow")), new ParameterUI(StringUtils.split(parameters, ',')));
    }

    public int getReportCount() {
        return reports.length;
    }

    public Report getReport(int index) {
        return new Report(reports[index]);
    }

    public ReportParameterAttr getReportParameterAttr() {
        return parameterAttr;
    }

    public static class Report {
        private final String kind;

        Report(String kind) {
            this.kind = kind;
        }

        public boolean isElementCaseReport() {
            return "element".equals(kind);
        }

        public String toString() {
            return kind;
        }
    }
}
