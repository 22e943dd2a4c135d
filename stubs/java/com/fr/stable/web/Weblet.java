// Host stand-in: a request's template.
package com.fr.stable.web;

public class Weblet {
    private final String tplPath;

    public Weblet(String tplPath) {
        this.tplPath = tplPath;
    }

    public String getTplPath() {
        return tplPath;
    }
}
