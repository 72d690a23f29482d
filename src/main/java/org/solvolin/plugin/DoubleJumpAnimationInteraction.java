/*
 * Applies the double jump's velocity and plays a flip or roll animation to viewers, as an instant
 * interaction. The configured Direction string is parsed when set into a JumpDirection, which
 * carries forward/right weights and an animation key. firstRun rotates those weights by the
 * entity's head yaw into world X/Z and normalizes them. It then scales the result by the
 * configured horizontal boost, adds the vertical boost, and replaces any queued velocity
 * instructions with one Set. Next, it writes a clear packet followed by the animation packet to
 * every player that can see the entity. A missing command buffer, an invalid entity or a missing
 * config marks the interaction Failed; otherwise it ends Finished.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.validation.Validators;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.AnimationSlot;
import com.hypixel.hytale.protocol.ChangeVelocityType;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.packets.entities.PlayAnimation;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.tracker.NetworkId;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.modules.physics.component.Velocity;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.PlayerUtil;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import org.joml.Vector3d;

/**
 * Applies horizontal boost + vertical boost in the jump direction,
 * and sends the matching sideflip / backflip / roll animation to every
 * player that can see the jumping entity.
 */
public class DoubleJumpAnimationInteraction extends SimpleInstantInteraction {

    /**
     * Direction is kept both raw, for encoding back and for toString, and parsed, so firstRun
     * never parses strings.
     */
    @Nonnull
    public static final BuilderCodec<DoubleJumpAnimationInteraction> CODEC = BuilderCodec.builder(
            DoubleJumpAnimationInteraction.class, DoubleJumpAnimationInteraction::new, SimpleInstantInteraction.CODEC)
        .documentation("Applies double-jump velocity + animation.")
        .append(new KeyedCodec<>("Direction", Codec.STRING),
                (interaction, s) -> {
                    interaction.direction = s;
                    // Parsing inside the setter keeps direction and parsedDirection in step
                    // whenever the codec decodes a value.
                    interaction.parsedDirection = JumpDirection.parse(s);
                },
                interaction -> interaction.direction)
        .addValidator(Validators.nonNull())
        .add()
        .build();

    /**
     * Defaults used when no Direction is decoded; both describe Centered.
     */
    private String direction = "Centered";
    private JumpDirection parsedDirection = JumpDirection.Centered;

    /** Enum encoding both direction vectors and animation key. */
    private enum JumpDirection {
        /**
         * Centered has zero weights, so the move vector has length 0, normalization is skipped,
         * and the jump is purely vertical. Centered and Forward both send the "Roll" key, which is
         * not one of the keys AnimationInjector adds.
         */
        Centered     (0,  0, "Roll"),
        Forward      (1,  0, "Roll"),
        Back         (-1, 0, AnimationInjector.ANIM_BACKFLIP),
        Left         (0, -1, AnimationInjector.ANIM_SIDEFLIP_LEFT),
        Right        (0,  1, AnimationInjector.ANIM_SIDEFLIP_RIGHT),
        /**
         * Diagonals have weights of length √2 before normalization; firstRun scales them back to
         * length 1, so they get the same horizontal boost as straight directions.
         */
        ForwardLeft  (1, -1, AnimationInjector.ANIM_SIDEFLIP_LEFT),
        ForwardRight (1,  1, AnimationInjector.ANIM_SIDEFLIP_RIGHT),
        BackLeft     (-1, -1, AnimationInjector.ANIM_BACKFLIP),
        BackRight    (-1,  1, AnimationInjector.ANIM_BACKFLIP);

        final double forward;
        final double right;
        final String animation;

        JumpDirection(double forward, double right, String animation) {
            this.forward = forward;
            this.right = right;
            this.animation = animation;
        }

        /**
         * A null input gives Centered. Otherwise "Backward" is rewritten first, so "BackwardLeft"
         * becomes "BackLeft". valueOf is case-sensitive, so "forward" does not match.
         */
        static JumpDirection parse(String s) {
            if (s == null) return Centered;
            try {
                // Accept "Backward" as an alias for "Back"
                return valueOf(s.replace("Backward", "Back"));
            } catch (IllegalArgumentException e) {
                // Unrecognised names fall back to Forward, not Centered as null does.
                return Forward;
            }
        }
    }

    public DoubleJumpAnimationInteraction() {
        super();
    }

    public DoubleJumpAnimationInteraction(String id) {
        super(id);
    }

    @Override
    protected void firstRun(@Nonnull InteractionType type, @Nonnull InteractionContext context,
                            @Nonnull CooldownHandler cooldownHandler) {
        CommandBuffer<EntityStore> commandBuffer = context.getCommandBuffer();
        if (commandBuffer == null) {
            context.getState().state = InteractionState.Failed;
            return;
        }

        Ref<EntityStore> ref = context.getEntity();
        if (!ref.isValid()) {
            context.getState().state = InteractionState.Failed;
            return;
        }

        DoubleJumpConfig config = DoubleJumpConfig.get();
        if (config == null) {
            context.getState().state = InteractionState.Failed;
            return;
        }

        // 1) Get player yaw for direction rotation
        float yaw = 0.0F;
        // Without a HeadRotation the yaw stays 0.
        HeadRotation headRotation = commandBuffer.getComponent(ref, HeadRotation.getComponentType());
        if (headRotation != null) {
            yaw = headRotation.getRotation().yaw();
        }

        // 2) Movement vectors based on yaw
        double forwardX = -Math.sin(yaw);
        // The yaw is used as radians. At yaw 0, forward is (0, -1), pointing along -Z, and right
        // is (1, 0). At yaw π/2, forward is (-1, 0) and right is (0, -1).
        double forwardZ = -Math.cos(yaw);
        double rightX = -forwardZ;
        double rightZ = forwardX;

        // 3) Resolve direction: use parsed directional input if enabled, otherwise default to Forward
        JumpDirection dir = config.directionalJumps ? parsedDirection : JumpDirection.Forward;

        double moveX = dir.forward * forwardX + dir.right * rightX;
        double moveZ = dir.forward * forwardZ + dir.right * rightZ;

        // Normalize
        double len = Math.sqrt(moveX * moveX + moveZ * moveZ);
        if (len > 0.0) {
            moveX /= len;
            moveZ /= len;
        }

        // 4) Velocity = horizontal_direction * horizontal_boost + vertical_boost
        double velX = moveX * config.horizontalBoost;
        double velY = config.verticalBoost;
        double velZ = moveZ * config.horizontalBoost;

        Velocity velocityComp = commandBuffer.getComponent(ref, Velocity.getComponentType());
        if (velocityComp != null) {
            Vector3d jumpForce = new Vector3d(velX, velY, velZ);
            // Clearing first leaves this Set instruction as the only one queued. Without a
            // Velocity component no velocity changes, but the animation is still sent.
            velocityComp.getInstructions().clear();
            velocityComp.addInstruction(jumpForce, null, ChangeVelocityType.Set);
        }

        // 5) Send a clear packet, then the directional animation, to every player that can see the entity
        NetworkId netId = commandBuffer.getComponent(ref, NetworkId.getComponentType());
        if (netId != null) {
            // Both packets target the Action slot and are built once, then reused for every
            // viewer. For each viewer, the one with the empty animation id is written before the
            // directional one.
            PlayAnimation clearPacket = new PlayAnimation(netId.getId(), null, "", AnimationSlot.Action);
            PlayAnimation playPacket = new PlayAnimation(netId.getId(), null, dir.animation, AnimationSlot.Action);
            
            // Without a NetworkId no animation is sent, though the velocity is still applied.
            PlayerUtil.forEachPlayerThatCanSeeEntity(ref,
                (entityRef, playerRef, accessor) -> {
                    playerRef.getPacketHandler().writeNoCache(clearPacket);
                    playerRef.getPacketHandler().writeNoCache(playPacket);
                }, commandBuffer);
        }

        // The interaction reports Finished even when the Velocity or NetworkId component was
        // absent.
        context.getState().state = InteractionState.Finished;
    }

    @Override
    @Nonnull
    public String toString() {
        return "DoubleJumpAnimationInteraction{" +
                "direction='" + direction + '\'' +
                "} " + super.toString();
    }
}
