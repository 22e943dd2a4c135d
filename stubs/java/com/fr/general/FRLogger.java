// Host stand-in: the server's logger, on java.util.logging.
package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FRLogger {
    private static final FRLogger INSTANCE = new FRLogger();
    private final Logger logger = Logger.getLogger("com.fr");

    public static FRLogger getLogger() {
        return INSTANCE;
    }

    public void error(String msg, Throwable e) {
        logger.log(Level.SEVERE, msg, e);
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public boolean isLoggable(Level level) {
        return logger.isLoggable(level);
    }
}
