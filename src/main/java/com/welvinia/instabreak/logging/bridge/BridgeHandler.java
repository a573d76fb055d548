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

    private Map<String, Logger> loggers = new ConcurrentHashMap<>();

    private Formatter formatter = new BridgeFormatter();


    private Logger getLogger(String name) {
        Logger l = loggers.get(name);

        if (l == null) {
            // not looked up before, create and remember it
            l = LogManager.getLogger(name);
            loggers.put(name, l);
        }

        // return the managed logger
        return l;
    }

    @Override
    public void publish(LogRecord r) {
        Logger sl = getLogger(String.valueOf(r.getLoggerName()));
        Throwable t = r.getThrown();
        Level l = r.getLevel();
        int depth = BridgeLoggers.depth;
        String msg;

        msg = formatter.format(r);

        if (depth != 0) {
            if (l == Level.SEVERE) {
                sl.debug(msg, t);
            } else {
                sl.trace(msg, t);
            }
        } else if (l == Level.SEVERE) {
            sl.error(msg, t);
        } else if (l == Level.WARNING) {
            sl.warn(msg, t);
        } else if (l == Level.INFO) {
            sl.info(msg, t);
        } else if (l == Level.CONFIG) {
            sl.debug(msg, t);
        } else {
            sl.trace(msg, t);
        }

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
