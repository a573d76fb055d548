/*
 * Builds JUL loggers that write only through a BridgeHandler; depth is the shared counter that
 * handler and formatter read.
 */
package com.welvinia.instabreak.logging.bridge;

import java.util.logging.Logger;

public class BridgeLoggers {

    public static int depth = 0;

    public static Logger createLogger(String name) {
        Logger logger = Logger.getLogger(name);

        logger.setUseParentHandlers(false);
        logger.addHandler(new BridgeHandler());

        return logger;
    }
}
