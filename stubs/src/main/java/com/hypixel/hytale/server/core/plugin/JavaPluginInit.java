// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.event.EventRegistry;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.nio.file.Path;

public record JavaPluginInit(PluginManifest manifest, Path dataDirectory,
                             ComponentRegistry<EntityStore> entityStoreRegistry, EventRegistry eventRegistry,
                             CommandRegistry commandRegistry) {
}
