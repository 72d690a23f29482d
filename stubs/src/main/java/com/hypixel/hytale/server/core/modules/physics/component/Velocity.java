// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.physics.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.ChangeVelocityType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

public class Velocity {
    private static final ComponentType<EntityStore, Velocity> TYPE = new ComponentType<>();

    private final List<Instruction> instructions = new ArrayList<>();

    public List<Instruction> getInstructions() {
        return instructions;
    }

    public void addInstruction(Vector3d velocity, Object config, ChangeVelocityType type) {
        instructions.add(new Instruction(velocity, type));
    }

    public record Instruction(Vector3d velocity, ChangeVelocityType type) {
    }

    public static ComponentType<EntityStore, Velocity> getComponentType() {
        return TYPE;
    }
}
