// Host stand-in: listing and page helpers of the report web layer.
package com.fr.web.core;

import com.fr.file.filetree.FileNode;
import com.fr.web.utils.WebUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ReportWebUtils {
    public static FileNode[] filterAndSortFile(FileNode[] files, String sortRule) {
        if (files == null) {
            return new FileNode[0];
        }
        Comparator<FileNode> byName = Comparator.comparing(FileNode::getName);
        if ("desc".equals(sortRule)) {
            byName = byName.reversed();
        }
        return Arrays.stream(files)
                .filter(f -> f.isDirectory() || f.getName().endsWith(".cpt") || f.getName().endsWith(".frm"))
                .sorted(Comparator.comparing((FileNode f) -> !f.isDirectory()).thenComparing(byName))
                .toArray(FileNode[]::new);
    }

    public static Map context4PageTpl(HttpServletRequest req, ReportSessionIDInfor info) {
        Map map = new HashMap();
        map.put("sessionID", info.getSessionID());
        map.put("reportlet", info.getTplPath());
        map.put("__pi__", WebUtils.getHTTPRequestParameter(req, "__pi__"));
        return map;
    }

    public static Map context4EditTpl(HttpServletRequest req, ReportSessionIDInfor info) {
        return context4PageTpl(req, info);
    }
}
