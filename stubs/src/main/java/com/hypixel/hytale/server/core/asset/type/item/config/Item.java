// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.asset.type.item.config;

import com.hypixel.hytale.protocol.InteractionType;

import java.util.Map;

public class Item {
    private final String id;
    private final Map<InteractionType, String> interactions;
    private final Map<InteractionType, String> carryInteractions;
    private final Object ability;

    public Item(String id, Map<InteractionType, String> interactions,
                Map<InteractionType, String> carryInteractions, Object ability) {
        this.id = id;
        this.interactions = interactions;
        this.carryInteractions = carryInteractions;
        this.ability = ability;
    }

    public String getId() {
        return id;
    }

    public Map<InteractionType, String> getInteractions() {
        return interactions;
    }

    /** The bindings while the entity carries a block. */
    public Map<InteractionType, String> getCarryInteractions() {
        return carryInteractions;
    }

    public Object getAbility() {
        return ability;
    }
}
