package org.solvolin.plugin;

import com.hypixel.hytale.logger.HytaleLogger;

/**
 * Shared logger instance for Double Jump mod.
 */
public final class DoubleJumpLogger {

    /**
     * Every class in the plugin logs through this single named instance.
     */
    private static final HytaleLogger INSTANCE = HytaleLogger.get("DoubleJump");

    private DoubleJumpLogger() {}

    public static HytaleLogger get() {
        return INSTANCE;
    }
}
