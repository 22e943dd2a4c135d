// Host stand-in: the platform's constants.
package com.fr.fs.web;

import java.util.Map;

public class FSConstants {
    public static class MODULEID {
        /** Module id to its i18n key. */
        public static final Map<Integer, String> I18NMAP = Map.of(
                1, "FS-Module-Platform", 2, "FS-Module-Directory", 3, "FS-Module-Entries", 7, "FS-Module-Mobile", 13, "FS-Module-Plugins");
    }
}
