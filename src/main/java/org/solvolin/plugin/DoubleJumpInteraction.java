/*
 * Decides whether a double jump is allowed and records it, without touching velocity or animation.
 * firstRun first requires a command buffer, a valid entity, a config and a DoubleJumpComponent. It
 * then checks that the entity is airborne, under the jump limit, and off cooldown, and finally
 * tries to consume stamina. The first check that fails sets Failed and returns. Only when every
 * check passes does it increment jumpCount, store the current time on the component, and set
 * Finished. Because stamina comes last, an attempt rejected by the air, count or cooldown checks
 * costs no stamina.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.MovementStates;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.modules.time.TimeResource;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import org.solvolin.plugin.util.StatUtil;

/**
 * Double Jump validation interaction
 * Checks player is in air, validates stamina/cooldown,
 * then increments jumpCount. Velocity and animation are
 * not applied here.
 */
public class DoubleJumpInteraction extends SimpleInstantInteraction {
    private static final HytaleLogger LOGGER = DoubleJumpLogger.get();

    @Nonnull
    public static final BuilderCodec<DoubleJumpInteraction> CODEC = BuilderCodec.builder(
            DoubleJumpInteraction.class, DoubleJumpInteraction::new, SimpleInstantInteraction.CODEC)
        .documentation("Double Jump validation - checks air state, cooldown, stamina, and jump count.")
        .build();

    public DoubleJumpInteraction() {
        super();
    }

    public DoubleJumpInteraction(String id) {
        super(id);
    }

    @Nonnull
    @Override
    public WaitForDataFrom getWaitForDataFrom() {
        // Reports Server as where this interaction waits for data from.
        return WaitForDataFrom.Server;
    }

    @Override
    protected void firstRun(@Nonnull InteractionType type, @Nonnull InteractionContext context,
                            @Nonnull CooldownHandler cooldownHandler) {
        CommandBuffer<EntityStore> commandBuffer = context.getCommandBuffer();
        if (commandBuffer == null) {
            LOGGER.atWarning().log("FAILED: no command buffer");
            context.getState().state = InteractionState.Failed;
            return;
        }

        Ref<EntityStore> ref = context.getEntity();
        if (!ref.isValid()) {
            LOGGER.atFine().log("FAILED: invalid entity ref");
            context.getState().state = InteractionState.Failed;
            return;
        }

        DoubleJumpConfig config = DoubleJumpConfig.get();
        if (config == null) {
            LOGGER.atWarning().log("FAILED: DoubleJumpConfig is null");
            context.getState().state = InteractionState.Failed;
            return;
        }

        DoubleJumpComponent doubleJump = commandBuffer.getComponent(ref, DoubleJump.getDoubleJumpComponentType());
        if (doubleJump == null) {
            LOGGER.atWarning().log("FAILED: no DoubleJumpComponent");
            context.getState().state = InteractionState.Failed;
            return;
        }

        // 1) Check player is in air (not on ground, not in fluid, not climbing)
        MovementStatesComponent stateComp = commandBuffer.getComponent(ref, MovementStatesComponent.getComponentType());
        // Without a MovementStatesComponent the air check is skipped and the attempt continues.
        if (stateComp != null) {
            MovementStates states = stateComp.getMovementStates();
            // Being on the ground, in a fluid or climbing each fails the attempt on its own.
            boolean isInAir = !states.onGround && !states.inFluid && !states.climbing;
            if (!isInAir) {
                context.getState().state = InteractionState.Failed;
                return;
            }
        }

        // 2) Max jump check
        if (!config.infiniteDoubleJump && doubleJump.jumpCount >= config.maxJumps) {
            context.getState().state = InteractionState.Failed;
            return;
        }

        // 3) Cooldown check
        TimeResource timeResource = commandBuffer.getResource(TimeResource.getResourceType());
        long nowMs = timeResource.getNow().toEpochMilli();
        // A cooldownMs of 0 or less disables the check. Example: with cooldownMs 500, a last jump
        // at 1000 and now at 1400, the gap of 400 is under 500, so the attempt fails.
        if (config.cooldownMs > 0 && (nowMs - doubleJump.lastDoubleJumpTimeMs) < config.cooldownMs) {
            context.getState().state = InteractionState.Failed;
            return;
        }

        // 4) Stamina check + consume via StatUtil
        if (!StatUtil.tryConsume(commandBuffer, ref, StatUtil.staminaIndex(),
                config.usePercentageStamina, config.staminaCost, config.staminaLossPercentage)) {
            context.getState().state = InteractionState.Failed;
            return;
        }

        // 5) All checks passed: count the jump and allow it
        doubleJump.jumpCount++;
        doubleJump.lastDoubleJumpTimeMs = nowMs;

        context.getState().state = InteractionState.Finished;
    }

    @Override
    @Nonnull
    public String toString() {
        return "DoubleJumpInteraction{} " + super.toString();
    }
}
