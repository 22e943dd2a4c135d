// Host stand-in: node ids 1, 2, ... of one listing.
package com.fr.web.core;

public class IdGenerator {
    private int last;

    public int generateId() {
        return ++last;
    }
}
