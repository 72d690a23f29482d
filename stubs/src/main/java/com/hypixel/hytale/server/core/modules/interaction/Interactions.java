// Stand-in for the Hytale server: an entity's own root per slot, ahead of its item's.
package com.hypixel.hytale.server.core.modules.interaction;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.EnumMap;
import java.util.Map;

public class Interactions {
    private static final ComponentType<EntityStore, Interactions> TYPE = new ComponentType<>();

    private final Map<InteractionType, String> ids = new EnumMap<>(InteractionType.class);

    public String getInteractionId(InteractionType type) {
        return ids.get(type);
    }

    public void setInteractionId(InteractionType type, String id) {
        ids.put(type, id);
    }

    public void removeInteractionId(InteractionType type) {
        ids.remove(type);
    }

    public static ComponentType<EntityStore, Interactions> getComponentType() {
        return TYPE;
    }
}
