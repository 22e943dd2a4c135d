// Host stand-in: a template's parameter settings.
package com.fr.main.parameter;

import com.fr.base.parameter.ParameterUI;

public class ReportParameterAttr {
    private final boolean showWindow;
    private final ParameterUI parameterUI;

    public ReportParameterAttr(boolean showWindow, ParameterUI parameterUI) {
        this.showWindow = showWindow;
        this.parameterUI = parameterUI;
    }

    public boolean isShowWindow() {
        return showWindow;
    }

    public ParameterUI getParameterUI() {
        return parameterUI;
    }
}
