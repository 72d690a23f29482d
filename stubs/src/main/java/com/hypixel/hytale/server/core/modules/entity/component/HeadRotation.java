// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class HeadRotation {
    private static final ComponentType<EntityStore, HeadRotation> TYPE = new ComponentType<>();

    public Rotation rotation = new Rotation(0.0F);

    public Rotation getRotation() {
        return rotation;
    }

    /** Yaw in radians. */
    public record Rotation(float yaw) {
    }

    public static ComponentType<EntityStore, HeadRotation> getComponentType() {
        return TYPE;
    }
}
