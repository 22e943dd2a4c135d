// Host stand-in: the server's context (current environment, logger, forced English).
package com.fr.base;

import com.fr.general.FRLogger;

public class FRContext {
    private static Env currentEnv;

    public static FRLogger getLogger() {
        return FRLogger.getLogger();
    }

    public static Env getCurrentEnv() {
        return currentEnv;
    }

    public static void setCurrentEnv(Env env) {
        currentEnv = env;
    }

    public static boolean isShouldForceEnglish() {
        return Boolean.getBoolean("shouldForceEnglish");
    }
}
