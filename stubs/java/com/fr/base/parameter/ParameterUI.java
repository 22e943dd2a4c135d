// Host stand-in: a template's parameter panel, its items named by the template.
package com.fr.base.parameter;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ReportRepositoryDeal;

public class ParameterUI {
    private final String[] names;

    public ParameterUI(String[] names) {
        this.names = names;
    }

    public void excutedFormJS(ReportRepositoryDeal deal, JSONObject json) {
        JSONArray items = new JSONArray();
        for (String name : names) {
            JSONObject item = new JSONObject();
            item.put("name", name);
            item.put("value", deal.getParameterValue(name));
            items.put(item);
        }
        json.put("items", items);
    }
}
