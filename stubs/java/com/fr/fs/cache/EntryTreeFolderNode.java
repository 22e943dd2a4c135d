// Host stand-in: a folder of the platform's entry tree, with its child folders and report entries.
package com.fr.fs.cache;

import com.fr.fs.control.UserControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EntryTreeFolderNode {
    private final long id;
    private final String text;
    private final List<EntryTreeFolderNode> folders = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();

    public EntryTreeFolderNode(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public List<EntryTreeFolderNode> getFolders() {
        return folders;
    }

    public List<JSONObject> getReports() {
        return reports;
    }

    public JSONObject createJSONObject() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("text", text);
        json.put("isfolder", true);
        return json;
    }

    public JSONArray createAllEntryJSONArray(long userID, boolean withFolders) {
        JSONArray entries = new JSONArray();
        if (withFolders) {
            folders.forEach(folder -> entries.put(folder.createJSONObject()));
        }
        boolean superManager = UserControl.getInstance().isSuperManager(userID);
        Set privileges = UserControl.getInstance().getAllTemplatePrivileges(userID);
        for (JSONObject report : reports) {
            if (superManager || privileges.contains(report.optString("reportpath"))) {
                entries.put(report);
            }
        }
        return entries;
    }
}
