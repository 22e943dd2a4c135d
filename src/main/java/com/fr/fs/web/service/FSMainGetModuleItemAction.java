/*
 * Serves the "getmoduleitems" command, which writes one module node and its nested child nodes as
 * JSON for the current user. The node's text is replaced with a localized name, depending on the
 * request locale. When English is forced, some modules are pruned from the child lists.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.FSConstants;
import com.fr.general.Inter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取模块节点对应的子模块项
 *
 */
public class FSMainGetModuleItemAction extends ActionNoSessionCMD {

	public String getCMD() {
		return "getmoduleitems";
	}

	/** 
	 * 显示导航列表 
	 */
	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res)
			throws Exception {
		PrintWriter writer = WebUtils.createPrintWriter(res);
		String id = WebUtils.getHTTPRequestParameter(req, "id");
		// The "id" parameter must be a number, because Long.valueOf throws otherwise.
		JSONObject folderObj = ModuleControl.getInstance().getModuleNodeShowInfo(Long.valueOf(id), ServiceUtils.getCurrentUserID(req));
		//把模块名称做国际化
		this.createI18NModuleName(folderObj, req.getLocale());
		folderObj.write(writer);
		writer.flush();
		writer.close();
	}

	/**
	 * This recurses depth first. A false return tells the parent to drop this node, while null or
	 * kept nodes return true.
	 */
	private boolean createI18NModuleName(JSONObject jsonObject, Locale locale) throws JSONException{
		if(jsonObject == null){
			return true;
		}
		int id = jsonObject.optInt("id");
		String tempText = Inter.getLocText(FSConstants.MODULEID.I18NMAP.get(id).toString(), locale);
		if(tempText != null){
			jsonObject.put("text", tempText);
		}

        // The text is localized before this check, but a node that is removed is never walked
        // further.
        if (needRemoveWhenUS(locale, id)) {
            return false;
        }

        JSONArray childNodes = jsonObject.optJSONArray("ChildNodes");
		if (childNodes == null) {
			return true;
		}
		for (int i = 0; i < childNodes.length(); i++) {
			if (!createI18NModuleName((JSONObject) childNodes.get(i), locale)) {
				// The index is stepped back after the removal so that the element shifted into
				// slot i is still visited.
				childNodes.remove(i--);
			}
		}
		return true;
	}

    // 强制英文时隐藏模块7和模块13
    private boolean needRemoveWhenUS(Locale locale, int id) {
        // Only modules 7 and 13 are hidden, and only when English is forced.
        return FRContext.isShouldForceEnglish() && (id == 7 || id == 13);
    }
}
