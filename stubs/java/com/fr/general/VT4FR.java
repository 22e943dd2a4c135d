// Host stand-in: the licence's feature list; the licence stand-in refuses every feature.
package com.fr.general;

public enum VT4FR {
    PARAMETER_INTERFACE;

    public boolean support() {
        return false;
    }
}
