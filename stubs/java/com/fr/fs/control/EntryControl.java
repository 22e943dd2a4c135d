// Host stand-in: the platform's entry tree, in memory; root folder 0, new ids 1, 2, ... for folders and reports.
package com.fr.fs.control;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EntryControl {
    private static final EntryControl INSTANCE = new EntryControl();
    private final Map<Long, EntryTreeFolderNode> folders = new HashMap<>();
    private long lastId;

    private EntryControl() {
        folders.put(0L, new EntryTreeFolderNode(0, "root"));
    }

    public static EntryControl getInstance() {
        return INSTANCE;
    }

    public synchronized EntryTreeFolderNode getFolderNode(long id) {
        return folders.get(id);
    }

    public synchronized EntryTreeFolderNode addFolder(long parentId, String text) {
        EntryTreeFolderNode parent = folders.get(parentId);
        if (parent == null) {
            return null;
        }
        EntryTreeFolderNode folder = new EntryTreeFolderNode(++lastId, text);
        parent.getFolders().add(folder);
        folders.put(folder.getId(), folder);
        return folder;
    }

    public synchronized JSONObject addReport(long parentId, String text, String reportpath) {
        EntryTreeFolderNode parent = folders.get(parentId);
        if (parent == null) {
            return null;
        }
        JSONObject report = new JSONObject();
        report.put("id", ++lastId);
        report.put("text", text);
        report.put("reportpath", reportpath);
        parent.getReports().add(report);
        return report;
    }

    public synchronized boolean removeFolder(long id) {
        EntryTreeFolderNode folder = id == 0 ? null : folders.get(id);
        if (folder == null) {
            return false;
        }
        folders.values().forEach(parent -> parent.getFolders().remove(folder));
        forget(folder);
        return true;
    }

    private void forget(EntryTreeFolderNode folder) {
        folders.remove(folder.getId());
        folder.getFolders().forEach(this::forget);
    }

    public synchronized boolean removeReport(long id) {
        for (EntryTreeFolderNode folder : folders.values()) {
            if (folder.getReports().removeIf(report -> report.getLong("id") == id)) {
                return true;
            }
        }
        return false;
    }
}
