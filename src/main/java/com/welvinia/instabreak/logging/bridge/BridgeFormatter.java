package com.welvinia.instabreak.logging.bridge;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class BridgeFormatter extends Formatter  {

    @Override
    public String format(LogRecord record) {
        String name = record.getLoggerName();
        int depth = BridgeLoggers.depth;
        StringBuilder sb = new StringBuilder();
        Level level = record.getLevel();
        String prefix;

        if (depth != 0) {
            prefix = level == Level.SEVERE ? messages[1] : messages[6];
        } else if (level == Level.SEVERE) {
            prefix = messages[0];
        } else if (level == Level.WARNING) {
            prefix = messages[5];
        } else if (level == Level.INFO) {
            prefix = messages[3];
        } else if (level == Level.CONFIG) {
            prefix = messages[1];
        } else {
            prefix = messages[6];
        }

        sb.append(prefix);

        if (name != null && !name.isEmpty()) {
            sb.append("" + name + messages[2]);
        }

        sb.append(formatMessage(record));

        sb.append(messages[4]);

        return sb.toString();
    }

    private static final String[] messages;

    static {
        String[] tmp = new String[7];
        int i = 0;
        String packed = "<UH\u0006f";
        int length = packed.length();
        char size = '\u0005';
        int pos = -1;
        boolean secondPart = false;

        // decode the packed message table, chunk by chunk
        while (true) {
            pos++;
            char[] tokens = packed.substring(pos, pos + size).toCharArray();
            int len = tokens.length;
            int j = 0;

            while (len > j) {
                int m = j % 7;

                switch (m) {
                case 0:
                    tokens[j] = (char) (tokens[j] ^ 'y');
                    break;

                case 1:
                    tokens[j] = (char) (tokens[j] ^ '\u0007');
                    break;

                case 2:
                    tokens[j] = (char) (tokens[j] ^ '\u001a');
                    break;

                case 3:
                    tokens[j] = (char) (tokens[j] ^ '&');
                    break;

                case 4:
                    tokens[j] = (char) (tokens[j] ^ '=');
                    break;

                case 5:
                    tokens[j] = (char) (tokens[j] ^ 'r');
                    break;

                default:
                    tokens[j] = (char) (tokens[j] ^ '\r');
                }

                ++j;
            }

            tmp[i++] = (new String(tokens)).intern();

            pos += size;
            if (pos < length) {
                size = packed.charAt(pos);
                continue;
            }

            if (secondPart) {
                break;
            }

            // the remaining messages come from a second packed string
            secondPart = true;
            packed = "=E]\u0006f\u0002$'\u00050I\\\u0006f\u0000\u0005.UT\u0006f\u0005-UY\u0006f";
            length = packed.length();
            size = '\u0005';
            pos = -1;
        }

        messages = tmp;
    }
}
