/*
 * Entry point for the "fs_jsonp" operation. Each request is handed to the dispatcher together with
 * a fixed set of JSONP action instances, which are shared across all requests.
 */
package com.fr.fs.web.service.jsonp;

import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * jsonp调用的service入口
 */
public class FSJsonpService extends AbstractFSAuthService {

    /**
     * The array is static, so each action instance is created once and reused by every request.
     * Adding a JSONP command means adding its action here.
     */
    private static ActionNoSessionCMD[] actions = {
        new FSJsonpImportUserAction(),
        new FSJsonpMainModuleGetRootsAction(),
        new FSJsonpEntryAddFolderAction(),
        new FSJsonpEntryAddReportAction(),
        new FSJsonpEntryRemoveFolderAction(),
        new FSJsonpEntryRemoveReportAction(),
        new FSJsonpEntryGetReportsAction(),
    };

    /**
     * 返回该service的操作命名
     * @return 操作命令 "fs_jsonp"
     */
    public String actionOP() {
        return "fs_jsonp";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        // The sessionID argument is not passed on, because dispatch goes through the no-session
        // path using the actions array.
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
