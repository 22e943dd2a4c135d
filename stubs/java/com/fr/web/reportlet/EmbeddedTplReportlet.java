// Host stand-in: an embedded template with the op it is opened for.
package com.fr.web.reportlet;

import com.fr.stable.web.Weblet;
import com.fr.web.core.ReportSessionIDInfor;

public class EmbeddedTplReportlet extends Weblet {
    private final String op;

    public EmbeddedTplReportlet(String tplPath, String op) {
        super(tplPath);
        this.op = op;
    }

    public ReportSessionIDInfor.Actor getActor() {
        return new ReportSessionIDInfor.Actor(op);
    }
}
