// Host stand-in: the server environment, a folder holding reportlets/ and resources/.
package com.fr.base;

import com.fr.file.filetree.FileNode;

import java.io.File;

public class Env {
    private final String path;

    public Env(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public FileNode[] listFile(String envPath) {
        File[] files = new File(path, envPath).listFiles();
        if (files == null) {
            return null;
        }
        FileNode[] nodes = new FileNode[files.length];
        for (int i = 0; i < files.length; i++) {
            nodes[i] = new FileNode(envPath + "/" + files[i].getName(), files[i].isDirectory());
        }
        return nodes;
    }
}
