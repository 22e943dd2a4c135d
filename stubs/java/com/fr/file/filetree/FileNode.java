// Host stand-in: a file of the environment, with its rights.
package com.fr.file.filetree;

public class FileNode {
    private final String envPath;
    private final boolean directory;
    private int page;
    private int write;
    private int design;

    public FileNode(String envPath, boolean directory) {
        this.envPath = envPath;
        this.directory = directory;
    }

    public String getEnvPath() {
        return envPath;
    }

    public String getName() {
        return envPath.substring(envPath.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return directory;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getWrite() {
        return write;
    }

    public int getDesign() {
        return design;
    }
}
