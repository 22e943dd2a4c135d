// Host stand-in: the platform's privilege filter over listed files (view privileges only).
package com.fr.fs.privilege.base;

import com.fr.file.filetree.FileNode;

import java.util.List;
import java.util.Set;

public class FSPrivilegeTools {
    private static final FSPrivilegeTools INSTANCE = new FSPrivilegeTools();

    public static FSPrivilegeTools getInstance() {
        return INSTANCE;
    }

    public void filterFile(FileNode[] files, Set reportSet, List out, int filterType) {
        if (files == null) {
            return;
        }
        for (FileNode file : files) {
            String path = file.getEnvPath().substring("reportlets/".length());
            if (file.isDirectory()) {
                if (reportSet.stream().anyMatch(report -> report.toString().startsWith(path + "/"))) {
                    out.add(file);
                }
            } else if (reportSet.contains(path)) {
                file.setPage(1);
                out.add(file);
            }
        }
    }
}
