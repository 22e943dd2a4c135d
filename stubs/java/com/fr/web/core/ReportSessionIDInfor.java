// Host stand-in: one report session: its parameters, template and workbook.
package com.fr.web.core;

import com.fr.main.workbook.ResultWorkBook;

import java.util.Map;

public class ReportSessionIDInfor {
    private final String sessionID;
    private final Map<String, String> parameters;
    private final String tplPath;
    private final ResultWorkBook workBook;

    public ReportSessionIDInfor(String sessionID, Map<String, String> parameters, String tplPath, ResultWorkBook workBook) {
        this.sessionID = sessionID;
        this.parameters = parameters;
        this.tplPath = tplPath;
        this.workBook = workBook;
    }

    public String getSessionID() {
        return sessionID;
    }

    public Object getParameterValue(String name) {
        return parameters.get(name);
    }

    public String getTplPath() {
        return tplPath;
    }

    public Actor getActor() {
        return new Actor(parameters.get("op"));
    }

    public ResultWorkBook getWorkBook2Show() {
        return workBook;
    }

    public ResultWorkBook getWorkBookDefine() {
        return workBook;
    }

    /** What the session is opened for: op=write is data entry, any other op is a view. */
    public static class Actor {
        private final boolean write;

        public Actor(String op) {
            write = "write".equals(op);
        }

        public boolean shouldNotBeScale() {
            return write;
        }

        public boolean willPreCalculate() {
            return !write;
        }
    }
}
