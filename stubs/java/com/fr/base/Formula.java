// Host stand-in: a formula; there is no formula language here, so its value is its content.
package com.fr.base;

import com.fr.stable.FormulaProvider;

public class Formula implements FormulaProvider {
    private final String content;

    public Formula(String content) {
        this.content = content;
    }

    public String getPureContent() {
        return content;
    }
}
