/*
 * Runs per-tick upkeep for every entity that has a DoubleJumpComponent. The tick resets the jump
 * counter when the entity is grounded, in fluid or climbing, then passes the entity to
 * GlobalAbilityUnlocker.apply to refresh slot bindings, and finally calls AnimationInjector when
 * the model hash changes. The component holds the state these calls share: the jump count, the
 * last synced model hash and the binding inputs that apply caches.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.protocol.MovementStates;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

/**
 * ECS system for entities with a DoubleJumpComponent. Each tick it:
 *   - resets the jump count while the entity is on the ground, in fluid or
 *     climbing,
 *   - lets GlobalAbilityUnlocker refresh the Root_DoubleJump slot bindings,
 *   - re-injects the animations when the entity's model hash changes.
 */
public class DoubleJumpSystem extends EntityTickingSystem<EntityStore> {

    private final ComponentType<EntityStore, DoubleJumpComponent> doubleJumpComponentType;

    public DoubleJumpSystem(ComponentType<EntityStore, DoubleJumpComponent> doubleJumpComponentType) {
        this.doubleJumpComponentType = doubleJumpComponentType;
    }

    @Nonnull
    @Override
    public Query<EntityStore> getQuery() {
        // The component type is returned as the query, so only entities that have this component
        // are ticked.
        return doubleJumpComponentType;
    }

    @Override
    public void tick(float dt, int index, @Nonnull ArchetypeChunk<EntityStore> chunk,
                     @Nonnull Store<EntityStore> store, @Nonnull CommandBuffer<EntityStore> commandBuffer) {

        DoubleJumpComponent doubleJump = chunk.getComponent(index, doubleJumpComponentType);
        if (doubleJump == null) {
            return;
        }

        MovementStatesComponent stateComp = chunk.getComponent(index, MovementStatesComponent.getComponentType());
        if (stateComp != null) {
            MovementStates states = stateComp.getMovementStates();
            // Any one of the three states counts as a landing; without a MovementStatesComponent
            // the count is left unchanged.
            if (states.onGround || states.inFluid || states.climbing) {
                doubleJump.jumpCount = 0;
            }
        }

        Ref<EntityStore> entityRef = chunk.getReferenceTo(index);
        GlobalAbilityUnlocker.apply(entityRef, commandBuffer, doubleJump);

        int currentModelHash = AnimationInjector.getModelHash(entityRef, commandBuffer);
        // A zero hash is skipped without being stored, so injection runs once per model change: a
        // hash going from 5 to 9 injects and stores 9, and the next tick sees 9 equal 9 and skips.
        if (currentModelHash != 0 && currentModelHash != doubleJump.lastSyncedModelHash) {
            AnimationInjector.injectIfNeeded(entityRef, commandBuffer);
            doubleJump.lastSyncedModelHash = currentModelHash;
        }
    }
}
