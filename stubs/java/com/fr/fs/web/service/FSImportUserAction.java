// Host stand-in: imports users by name; answers those added.
package com.fr.fs.web.service;

import com.fr.fs.control.UserControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class FSImportUserAction extends FSJSONAction {
    public String getCMD() {
        return "import_user";
    }

    protected Object createJSON(HttpServletRequest req) {
        JSONArray added = new JSONArray();
        for (String name : StringUtils.stripAll(StringUtils.split(WebUtils.getHTTPRequestParameter(req, "users"), ','))) {
            long id = UserControl.getInstance().addUser(name);
            if (id != -1) {
                JSONObject user = new JSONObject();
                user.put("id", id);
                user.put("username", name);
                added.put(user);
            }
        }
        return added;
    }
}
