// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.interaction.interaction;

public class CooldownHandler {
}
