// Host stand-in: what a formula offers.
package com.fr.stable;

public interface FormulaProvider {
    String getPureContent();
}
