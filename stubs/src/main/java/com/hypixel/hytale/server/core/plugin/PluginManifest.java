// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.plugin;

public record PluginManifest(String name, String version) {
}
