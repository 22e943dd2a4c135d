/*
 * Serves the OA command "get_user_reports_from_oa", which returns the reportlet templates a user
 * may view as a nested JSON tree. The caller's user ID comes from the current request. A super
 * user gets every file listed from the environment with full permission codes. Any other user
 * first gets the root nodes filtered against the template privilege set from UserControl. The
 * static builder then lists and filters each folder's children the same way, so only permitted
 * files appear at every level. Node IDs come from one shared IdGenerator, so the order of
 * traversal decides the IDs.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.file.filetree.FileNode;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.base.FSPrivilegeTools;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.web.core.IdGenerator;
import com.fr.web.core.ReportWebUtils;

import java.util.ArrayList;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取某一用户所拥有的权限(主要针对的权限是查看)的可用模板, 按照目录树组织, 当用户为超级管理员时, 返回所有模板
 * 调用的OA接口
 * */
public class FSEntry4OAGetUserReportsAction extends FSEntryGetUserReportsAction {

	/**
	 * The command name that the request dispatcher matches to reach this action.
	 */
	@Override
	public String getCMD() {
		return "get_user_reports_from_oa";
	}

	@Override
	protected long authentication(HttpServletRequest req) throws Exception{
		// The current user ID read from the request serves as the authentication result.
		return ServiceUtils.getCurrentUserID(req);
	}
	
	@Override
	protected JSONArray createReportJSONArrayForSuperUser(FileNode[] roots, IdGenerator g, String sortRule) {
		// Passing -1 as parentId marks the top level, so root nodes get a plain idstring with no
		// prefix.
		return getReportletsOfCurrentEnv(roots, g, sortRule, -1);
	}
	
	@Override
	protected JSONArray createReportJSONArrayForUser(FileNode[] roots, IdGenerator g, String sortRule, long userID) throws Exception {
		// The set of templates this user holds privileges on is fetched once and reused for every
		// depth of the tree.
		Set reportSet = UserControl.getInstance().getAllTemplatePrivileges(userID);
		ArrayList fileList = new ArrayList();
		// The filter type is 0 here, and the same value is passed down so every level is filtered
		// the same way.
		FSPrivilegeTools.getInstance().filterFile(roots, reportSet, fileList, 0);
		FileNode[] childFiles = new FileNode[fileList.size()];
		for (int i = 0, len = fileList.size(); i < len; i++) {
			childFiles[i] = (FileNode) fileList.get(i);
		}
		// Both the privilege set and filter type 0 are handed to the static builder, which filters
		// each subfolder before it recurses.
		return getReportletsOfCurrentEnv(childFiles, reportSet, g, sortRule, 0, -1);
	}
	
	/**
	 * 根据当前的环境, 列出所有的模板文件
	 * @param childfiles 子模板
	 * @param g 生成ID的IdGenerator
	 * @param sortRule 排序规则
	 * @param parentId 父ID,即组成节点的ID是parentId_id
	 * @return 返回列出的模板述组
	 */
	private JSONArray getReportletsOfCurrentEnv(FileNode[] childfiles, IdGenerator g, String sortRule, int parentId) {
		// Used only for super users, so no privilege filtering is applied at any depth.
		JSONArray jsonArray = new JSONArray();

		FileNode[] childFiles = ReportWebUtils.filterAndSortFile(childfiles, sortRule);

		for (int i = 0; i < childFiles.length; i++) {
			FileNode cf = childFiles[i];
			// Drops the "reportlets" prefix and the one separator after it, so
			// "reportlets/sales/a.cpt" becomes "sales/a.cpt". This assumes every env path begins
			// that way.
			String currentPath = cf.getEnvPath().substring("reportlets".length() + 1);

			JSONObject jsonObj = new JSONObject();
			// The object is added before it is filled, so a JSONException part way through still
			// leaves a partly built node in the result.
			jsonArray.put(jsonObj);

			try {
				int id = g.generateId();
				jsonObj.put("id", id);
				// Child nodes join the parent ID and their own, so parent 3 with child 7 gives
				// "3_7".
				if (parentId != -1) {
					jsonObj.put("idstring", parentId + "_" + id);
				} else {
					jsonObj.put("idstring", id);
				}
				// 节点名称
				jsonObj.put("name", cf.getName());
				// 节点文字
				jsonObj.put("text", cf.getName());
				// 节点值
				jsonObj.put("value", cf.getName());
				jsonObj.put("path", currentPath);
				jsonObj.put("complete", true);
				jsonObj.put("isexpand", false);
				// 以下是权限，但是在这里先用默认的code: 1表示满权限
				jsonObj.put("page", 1);
				jsonObj.put("write", 1);
				jsonObj.put("design", 1);
				// 双击打开url
				if (!cf.isDirectory()) {
					// Only plain files get a click handler, which opens the template by its path
					// without the prefix.
					jsonObj.put("click", "viewcpt('" + currentPath + "')");
				}
				if (cf.isDirectory()) {
					jsonObj.put("open", true);
					jsonObj.put("hasChildren", true);
					// This recurses through the path overload, which lists the folder from the
					// environment and passes this node's id as the children's parentId.
					jsonObj.put("children", getReportletsOfCurrentEnv(cf.getEnvPath(), g, sortRule, id));
				}
			} catch (JSONException e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
		}
		
		return jsonArray;
	}
	
	/**
	 * 根据当前的环境, 列出所有的模板文件
	 * @param path 路径
	 * @param g 生成ID的IdGenerator
	 * @param sortRule 排序规则
	 * @param parentId 父ID,即组成节点的ID是parentId_id
	 * @return 返回列出的模板述组
	 */
	public JSONArray getReportletsOfCurrentEnv(String path, IdGenerator g, String sortRule, int parentId) {
		JSONArray jsonArray = new JSONArray();

		FileNode[] childfiles = null;

		try {
			// A listing failure is logged and not rethrown. The null check below then turns it
			// into an empty array.
			childfiles = FRContext.getCurrentEnv().listFile(path);
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
		}

		if (childfiles == null || childfiles.length == 0) {
			return jsonArray;
		}
		
		return getReportletsOfCurrentEnv(childfiles, g, sortRule, parentId);
	}
	
	/**
	 * 根据当前的环境, 列出所有的模板文件
	 * @param childfiles 子文件描述数组
	 * @param reportSet 子文件权限
	 * @param g IdGenerator 用来生成节点ID
	 * @param sortRule 排序规则
	 * @param filterType 过滤类型
	 * @param parentId 父ID, -1为第一级
	 * @return 返回列出的模板述组
	 * @throws Exception 列出子文件或过滤权限失败时抛出
	 */
	public static JSONArray getReportletsOfCurrentEnv(FileNode[] childfiles, Set reportSet, IdGenerator g, String sortRule,
			int filterType, int parentId) throws Exception {
		JSONArray jsonArray = new JSONArray();

		// Sorting by sortRule happens before IDs are generated, so IDs follow the sorted order.
		FileNode[] childFiles = ReportWebUtils.filterAndSortFile(childfiles, sortRule);

		for (int i = 0; i < childFiles.length; i++) {
			FileNode cf = childFiles[i];
			String currentPath = cf.getEnvPath().substring("reportlets".length() + 1);

			JSONObject jsonObj = new JSONObject();
			jsonArray.put(jsonObj);

			try {
				int id = g.generateId();
				jsonObj.put("id", id);
				if (parentId != -1) {
					jsonObj.put("idstring", parentId + "_" + id);
				} else {
					jsonObj.put("idstring", id);
				}
				// 节点文字
				jsonObj.put("text", cf.getName());
				// 节点名称
				jsonObj.put("name", cf.getName());
				// 节点值
				jsonObj.put("value", cf.getName());
				jsonObj.put("path", currentPath);
				jsonObj.put("complete", true);
				jsonObj.put("isexpand", false);
				// 以下是权限
				jsonObj.put("page", cf.getPage());
				jsonObj.put("write", cf.getWrite());
				jsonObj.put("design", cf.getDesign());
				// 双击打开url
				if (!cf.isDirectory()) {
					jsonObj.put("click", "viewcpt('" + currentPath + "')");
				}
				if (cf.isDirectory()) {
					jsonObj.put("open", true);
					jsonObj.put("hasChildren", true);

					// Unlike JSONException, a failure here propagates out of the method and fails
					// the whole tree.
					FileNode[] f = FRContext.getCurrentEnv().listFile(cf.getEnvPath());
					ArrayList fileList = new ArrayList();

					// Filtering uses the same reportSet and filterType as the parent level, so
					// folder contents are restricted before the method recurses.
					FSPrivilegeTools.getInstance().filterFile(f, reportSet, fileList, filterType);
					FileNode[] childFile = new FileNode[fileList.size()];
					for (int j = 0, len = fileList.size(); j < len; j++) {
						childFile[j] = (FileNode) fileList.get(j);
					}
					jsonObj.put("children", getReportletsOfCurrentEnv(childFile, reportSet, g, sortRule, filterType, id));
				}
			} catch (JSONException e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
		}
		
		return jsonArray;
	}
	
}
