/*
 * Replaces only the output step of the action it extends: the JSON text handed to doWritePrint
 * reaches the client as a JSONP call named by the request's callback parameter, and
 * FSJsonpServiceTest unwraps every answer on that basis.
 */
package com.fr.fs.web.service.jsonp;

import com.fr.fs.web.service.FSEntryGetReportsAction;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取目录下的报表入口
 * jsonp方式
 * 
 * @see com.fr.fs.web.service.FSEntryGetReportsAction
 */
public class FSJsonpEntryGetReportsAction extends FSEntryGetReportsAction {

	@Override
	protected void doWritePrint(PrintWriter writer, HttpServletRequest req, String jsonStr) {
		String callback = WebUtils.getHTTPRequestParameter(req, "callback");
		// Without this check, a missing parameter would throw a NullPointerException at
		// replaceAll.
		if (callback != null) {
			// 回调名只保留标识符字符, 防止脚本注入
			callback = callback.replaceAll("[^\\w$.]", "");
		}
		// Only word characters, $ and . remain, so "cb<x>" becomes "cbx". Without a callback
		// parameter, the output starts with "null(".
		writer.print(callback + "(" + jsonStr + ");");
	}
}
