// Stand-in for the Hytale server.
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class HytaleLogger {
    private final Logger logger;

    private HytaleLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static HytaleLogger get(String name) {
        return new HytaleLogger(name);
    }

    public Api atSevere() {
        return new Api(Level.SEVERE);
    }

    public Api atWarning() {
        return new Api(Level.WARNING);
    }

    public Api atFine() {
        return new Api(Level.FINE);
    }

    public final class Api {
        private final Level level;
        private Throwable cause;

        private Api(Level level) {
            this.level = level;
        }

        public Api withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public void log(String format, Object... args) {
            if (logger.isLoggable(level)) {
                logger.log(level, String.format(format, args), cause);
            }
        }
    }
}
