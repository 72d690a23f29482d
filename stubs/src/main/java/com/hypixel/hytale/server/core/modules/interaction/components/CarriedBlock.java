// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.interaction.components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class CarriedBlock {
    private static final ComponentType<EntityStore, CarriedBlock> TYPE = new ComponentType<>();

    private final String carriedItemId;

    public CarriedBlock(String carriedItemId) {
        this.carriedItemId = carriedItemId;
    }

    public String getCarriedItemId() {
        return carriedItemId;
    }

    public static ComponentType<EntityStore, CarriedBlock> getComponentType() {
        return TYPE;
    }
}
