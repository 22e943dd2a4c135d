/*
 * Serves "module_getrootreports", which prints the entries of one entry-tree folder as a JSON
 * array for the current user. A missing id, the literal "null", or an unknown folder each give an
 * empty array.
 */
package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTreeFolderNode;
import com.fr.fs.control.EntryControl;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.stable.StringUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * 主入口显示资源管理目录下一级的模板和文件夹
 * module_getrootreports
 */
public class FSMainModuleGetRootReportAction extends ActionNoSessionCMD  {

	public String getCMD() {
		return "module_getrootreports";
	}

	/** 
	 * 显示模块目录下的根节点
	 */
	@Override
	public void actionCMD(final HttpServletRequest req, final HttpServletResponse res)
			throws Exception {
		PrintWriter writer = WebUtils.createPrintWriter(res);
		long userID = ServiceUtils.getCurrentUserID(req);
		String id = WebUtils.getHTTPRequestParameter(req, "id");

		JSONArray entryJsonArray = null;
		// The client can send the string "null" for the id, so it is treated the same as an empty
		// id.
		if(StringUtils.isEmpty(id) || ComparatorUtils.equals("null", id)) {
			entryJsonArray = new JSONArray();
			writer.print(entryJsonArray);
			writer.flush();
			writer.close();
			return;
		}

		// The parameter is read again and parsed. A non-numeric id makes Long.valueOf throw.
		long folderId = Long.valueOf(WebUtils.getHTTPRequestParameter(req, "id"));

		EntryTreeFolderNode entryFileTree  = EntryControl.getInstance().getFolderNode(folderId);
		if(entryFileTree == null) {
			entryJsonArray = new JSONArray();
		} else {
			// The entry tree builds the array for this user ID.
			entryJsonArray = entryFileTree.createAllEntryJSONArray(userID,true);
		}
		writer.print(entryJsonArray);

		writer.flush();
		writer.close();
	}
}
