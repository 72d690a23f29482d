// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.entitystats;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.Map;

public class EntityStatMap {
    private static final ComponentType<EntityStore, EntityStatMap> TYPE = new ComponentType<>();

    private final Map<Integer, EntityStatValue> values = new HashMap<>();

    public EntityStatValue get(int index) {
        return values.get(index);
    }

    public void put(int index, EntityStatValue value) {
        values.put(index, value);
    }

    public void subtractStatValue(int index, float amount) {
        EntityStatValue value = values.get(index);
        values.put(index, new EntityStatValue(value.get() - amount, value.getMax()));
    }

    public static ComponentType<EntityStore, EntityStatMap> getComponentType() {
        return TYPE;
    }
}
