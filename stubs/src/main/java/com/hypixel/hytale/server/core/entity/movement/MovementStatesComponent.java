// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.entity.movement;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.MovementStates;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class MovementStatesComponent {
    private static final ComponentType<EntityStore, MovementStatesComponent> TYPE = new ComponentType<>();

    private final MovementStates movementStates = new MovementStates();

    public MovementStates getMovementStates() {
        return movementStates;
    }

    public static ComponentType<EntityStore, MovementStatesComponent> getComponentType() {
        return TYPE;
    }
}
