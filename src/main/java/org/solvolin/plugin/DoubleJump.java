/*
 * Plug-in entry point that wires the double-jump feature into the server. The constructor records
 * the single instance and binds the config file. Setup then publishes the loaded config, registers
 * the component type and the system built on it, adds the two interaction codecs, gives each ready
 * player the component, and registers /doublejump to open the settings page. The static getters
 * read the stored instance. getDoubleJumpComponentType returns null until setup has registered the
 * type.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nonnull;

import org.solvolin.plugin.ui.DoubleJumpActivationSettingsPage;

/**
 * The plug-in's main class: loads the config and registers the component,
 * the system, the interactions, the ready handler and /doublejump.
 */
public class DoubleJump extends JavaPlugin {

    private static DoubleJump instance;

    private final Config<DoubleJumpConfig> config;
    private ComponentType<EntityStore, DoubleJumpComponent> doubleJumpComponentType;

    public DoubleJump(@Nonnull JavaPluginInit init) {
        super(init);
        instance = this;
        // The config is bound in the constructor under the DoubleJump name, and its value is only
        // read later, in setup.
        this.config = withConfig("DoubleJump", DoubleJumpConfig.CODEC);
    }

    @Override
    protected void setup() {
        // Publishing the config first means that DoubleJumpConfig.get() returns this object, not
        // null, for anything registered below that reads it.
        DoubleJumpConfig.instance = config.get();

        doubleJumpComponentType = getEntityStoreRegistry()
                .registerComponent(DoubleJumpComponent.class, "DoubleJump", DoubleJumpComponent.CODEC);
        getEntityStoreRegistry().registerSystem(new DoubleJumpSystem(doubleJumpComponentType));

        getCodecRegistry(Interaction.CODEC)
                .register("DoubleJump", DoubleJumpInteraction.class, DoubleJumpInteraction.CODEC)
                .register("DoubleJumpAnimation", DoubleJumpAnimationInteraction.class, DoubleJumpAnimationInteraction.CODEC);

        getEventRegistry().register(PlayerReadyEvent.class, event -> {
            Ref<EntityStore> ref = event.getPlayerRef();
            // An entity that already carries the component is reset while keeping the user's
            // toggles, rather than replaced. Only an entity without one gets a new default
            // component.
            DoubleJumpComponent doubleJump = ref.getStore().getComponent(ref, doubleJumpComponentType);
            if (doubleJump != null) {
                doubleJump.resetPreservingUserToggles();
            } else {
                ref.getStore().addComponent(ref, doubleJumpComponentType, new DoubleJumpComponent());
            }
        });

        getCommandRegistry().registerCommand(new AbstractPlayerCommand("doublejump") {
            @Override
            public void execute(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                @Nonnull PlayerRef playerRef) {
                // Each invocation builds a fresh settings page for the calling player.
                playerRef.getPageManager().openCustomPage(ref, store, new DoubleJumpActivationSettingsPage(playerRef));
            }
        });
    }

    @Nonnull
    public static String getVersion() {
        // Throws NullPointerException if called before the plug-in is constructed, because
        // instance is still null.
        return instance.getManifest().version();
    }

    public static ComponentType<EntityStore, DoubleJumpComponent> getDoubleJumpComponentType() {
        return instance.doubleJumpComponentType;
    }
}
