// Host stand-in: the platform's built-in module tree (1 with 2, 7 and 13; 2 with 3); every user sees every module.
package com.fr.fs.control;

import com.fr.fs.web.FSConstants;
import com.fr.general.Inter;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.Locale;
import java.util.Map;

public class ModuleControl {
    private static final ModuleControl INSTANCE = new ModuleControl();
    private static final Map<Long, long[]> CHILDREN = Map.of(1L, new long[]{2, 7, 13}, 2L, new long[]{3});

    public static ModuleControl getInstance() {
        return INSTANCE;
    }

    public JSONObject getModuleNodeShowInfo(long moduleId, long userID) {
        Object key = FSConstants.MODULEID.I18NMAP.get((int) moduleId);
        if (key == null) {
            return null;
        }
        JSONObject node = new JSONObject();
        node.put("id", moduleId);
        node.put("text", Inter.getLocText(key.toString(), Locale.ENGLISH));
        JSONArray children = new JSONArray();
        for (long child : CHILDREN.getOrDefault(moduleId, new long[0])) {
            children.put(getModuleNodeShowInfo(child, userID));
        }
        node.put("ChildNodes", children);
        return node;
    }
}
