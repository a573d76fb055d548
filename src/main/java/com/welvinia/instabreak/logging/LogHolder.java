package com.welvinia.instabreak.logging;

import com.welvinia.instabreak.logging.bridge.BridgeLoggers;

import java.util.logging.Logger;

public class LogHolder {

    public static boolean debug = false;
    public static Logger logger;
    public static int state;

    static {
        char[] tokens = " a;Nu6l\u000cn#\u0017D\u0006q\u001dj+N}\u001bp".toCharArray();
        int len = tokens.length;
        int j = 0;

        while (len > j) {
            int m = j % 7;
            switch (m) {
            case 0:
                tokens[j] = (char) (tokens[j] ^ 'i');
                break;

            case 1:
                tokens[j] = (char) (tokens[j] ^ '\u000f');
                break;

            case 2:
                tokens[j] = (char) (tokens[j] ^ 'H');
                break;

            case 3:
                tokens[j] = (char) (tokens[j] ^ ':');
                break;

            case 4:
                tokens[j] = (char) (tokens[j] ^ '\u0014');
                break;

            case 5:
                tokens[j] = (char) (tokens[j] ^ 't');
                break;

            default:
                tokens[j] = (char) (tokens[j] ^ '\u001e');
            }

            ++j;
        }

        String name = (new String(tokens)).intern();
        logger = BridgeLoggers.createLogger(name);
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
