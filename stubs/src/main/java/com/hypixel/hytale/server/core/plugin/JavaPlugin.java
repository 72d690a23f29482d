// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.lookup.CodecMapCodec;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.event.EventRegistry;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

public abstract class JavaPlugin {
    private final JavaPluginInit init;

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    protected void setup() {
    }

    protected void start() {
    }

    public PluginManifest getManifest() {
        return init.manifest();
    }

    /** A config file {@code name}.json in the plug-in's data folder. */
    protected <T> Config<T> withConfig(String name, BuilderCodec<T> codec) {
        return new Config<>(init.dataDirectory().resolve(name + ".json"), codec);
    }

    public ComponentRegistry<EntityStore> getEntityStoreRegistry() {
        return init.entityStoreRegistry();
    }

    public <T> CodecMapCodec<T> getCodecRegistry(CodecMapCodec<T> codec) {
        return codec;
    }

    public EventRegistry getEventRegistry() {
        return init.eventRegistry();
    }

    public CommandRegistry getCommandRegistry() {
        return init.commandRegistry();
    }
}
