/*
 * Forwards java.util.logging records to Log4j loggers of the same name, formatting each record
 * with BridgeFormatter and mapping its level to a Log4j level. The shared static
 * BridgeLoggers.depth switches the mapping: once it is nonzero, SEVERE goes to debug and
 * everything else goes to trace. After sending a record, publish raises depth whenever
 * ProtectionHook.inLogging is set.
 */
package com.welvinia.instabreak.logging.bridge;

import com.welvinia.instabreak.protection.ProtectionHook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BridgeHandler extends ConsoleHandler {

    /**
     * Log4j loggers cached by JUL logger name, in a concurrent map so concurrent publish calls can
     * share it.
     */
    private Map<String, Logger> loggers = new ConcurrentHashMap<>();

    private Formatter formatter = new BridgeFormatter();


    private Logger getLogger(String name) {
        Logger logger = loggers.get(name);

        if (logger == null) {
            // not looked up before, create and remember it
            logger = LogManager.getLogger(name);
            loggers.put(name, logger);
        }

        return logger;
    }

    @Override
    public void publish(LogRecord record) {
        // String.valueOf turns a null logger name into the key "null", because ConcurrentHashMap
        // rejects null keys.
        Logger logger = getLogger(String.valueOf(record.getLoggerName()));
        Throwable thrown = record.getThrown();
        Level level = record.getLevel();
        int depth = BridgeLoggers.depth;
        String msg = formatter.format(record);

        if (depth != 0) {
            if (level == Level.SEVERE) {
                logger.debug(msg, thrown);
            } else {
                logger.trace(msg, thrown);
            }
        } else if (level == Level.SEVERE) {
            logger.error(msg, thrown);
        } else if (level == Level.WARNING) {
            logger.warn(msg, thrown);
        } else if (level == Level.INFO) {
            logger.info(msg, thrown);
        } else if (level == Level.CONFIG) {
            logger.debug(msg, thrown);
        } else {
            logger.trace(msg, thrown);
        }

        // Each record published while the flag is set adds one, so every later record takes the
        // demoted branch.
        if (ProtectionHook.inLogging) {
            BridgeLoggers.depth = depth + 1;
        }
    }


    @Override
    public void flush() {
        // NOOP
    }

    @Override
    public void close() throws SecurityException {
        // No-Op
    }

}
