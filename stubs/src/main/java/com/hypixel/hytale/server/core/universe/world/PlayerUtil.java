// Stand-in for the Hytale server: every player in the world sees every entity.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class PlayerUtil {
    private PlayerUtil() {
    }

    public static void forEachPlayerThatCanSeeEntity(Ref<EntityStore> ref, Viewer viewer,
                                                     ComponentAccessor<EntityStore> accessor) {
        for (Ref<EntityStore> player : ref.getStore().getRefs(PlayerRef.getComponentType())) {
            viewer.accept(player, accessor.getComponent(player, PlayerRef.getComponentType()), accessor);
        }
    }

    public interface Viewer {
        void accept(Ref<EntityStore> ref, PlayerRef playerRef, ComponentAccessor<EntityStore> accessor);
    }
}
