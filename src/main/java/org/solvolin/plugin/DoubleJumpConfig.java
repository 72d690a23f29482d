/*
 * Holds the server-wide double-jump settings and the codec that maps each JSON key to a public
 * field. Decoding starts from DoubleJumpConfig::new, so the field initialisers below are the
 * starting values. DoubleJump stores the decoded object in the static instance during setup, and
 * get() hands it out, returning null until then. The settings cover boost strength, jump limits,
 * stamina cost, which input slots trigger a double jump, and whether each slot may be taken over
 * when something already binds it.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Server-wide settings, loaded by DoubleJump from DoubleJump.json in the plug-in's data folder.
 */
public class DoubleJumpConfig {
    /**
     * Each append pairs a key with a setter and a getter on the same field. For example, the key
     * "MaxJumps" fills maxJumps and writes it back on encode. A new setting needs a field and an
     * entry here whose key matches the JSON exactly, and whose codec type matches the field.
     */
    @Nonnull
    public static final BuilderCodec<DoubleJumpConfig> CODEC = BuilderCodec.builder(DoubleJumpConfig.class, DoubleJumpConfig::new)
        .append(new KeyedCodec<>("DirectionalJumps", Codec.BOOLEAN),
                (d, v) -> d.directionalJumps = v, d -> d.directionalJumps).add()
        .append(new KeyedCodec<>("HorizontalBoost", Codec.DOUBLE),
                (d, v) -> d.horizontalBoost = v, d -> d.horizontalBoost).add()
        .append(new KeyedCodec<>("VerticalBoost", Codec.DOUBLE),
                (d, v) -> d.verticalBoost = v, d -> d.verticalBoost).add()
        .append(new KeyedCodec<>("InfiniteDoubleJump", Codec.BOOLEAN),
                (d, v) -> d.infiniteDoubleJump = v, d -> d.infiniteDoubleJump).add()
        .append(new KeyedCodec<>("MaxJumps", Codec.INTEGER),
                (d, v) -> d.maxJumps = v, d -> d.maxJumps).add()
        .append(new KeyedCodec<>("CooldownMs", Codec.LONG),
                (d, v) -> d.cooldownMs = v, d -> d.cooldownMs).add()
        .append(new KeyedCodec<>("UsePercentageStamina", Codec.BOOLEAN),
                (d, v) -> d.usePercentageStamina = v, d -> d.usePercentageStamina).add()
        .append(new KeyedCodec<>("StaminaCost", Codec.FLOAT),
                (d, v) -> d.staminaCost = v, d -> d.staminaCost).add()
        .append(new KeyedCodec<>("StaminaLossPercentage", Codec.FLOAT),
                (d, v) -> d.staminaLossPercentage = v, d -> d.staminaLossPercentage).add()
        .append(new KeyedCodec<>("UseSprintKey", Codec.BOOLEAN),
                (d, v) -> d.useSprintKey = v, d -> d.useSprintKey).add()
        .append(new KeyedCodec<>("UseAbility2", Codec.BOOLEAN),
                (d, v) -> d.useAbility2 = v, d -> d.useAbility2).add()
        .append(new KeyedCodec<>("UseAbility3", Codec.BOOLEAN),
                (d, v) -> d.useAbility3 = v, d -> d.useAbility3).add()
        .append(new KeyedCodec<>("UseAbility4", Codec.BOOLEAN),
                (d, v) -> d.useAbility4 = v, d -> d.useAbility4).add()
        .append(new KeyedCodec<>("UseSecondary", Codec.BOOLEAN),
                (d, v) -> d.useSecondary = v, d -> d.useSecondary).add()
        .append(new KeyedCodec<>("UseInteract", Codec.BOOLEAN),
                (d, v) -> d.useInteract = v, d -> d.useInteract).add()
        .append(new KeyedCodec<>("OverwriteSprintKey", Codec.BOOLEAN),
                (d, v) -> d.overwriteSprintKey = v, d -> d.overwriteSprintKey).add()
        .append(new KeyedCodec<>("OverwriteAbility2", Codec.BOOLEAN),
                (d, v) -> d.overwriteAbility2 = v, d -> d.overwriteAbility2).add()
        .append(new KeyedCodec<>("OverwriteAbility3", Codec.BOOLEAN),
                (d, v) -> d.overwriteAbility3 = v, d -> d.overwriteAbility3).add()
        .append(new KeyedCodec<>("OverwriteAbility4", Codec.BOOLEAN),
                (d, v) -> d.overwriteAbility4 = v, d -> d.overwriteAbility4).add()
        .append(new KeyedCodec<>("OverwriteSecondary", Codec.BOOLEAN),
                (d, v) -> d.overwriteSecondary = v, d -> d.overwriteSecondary).add()
        .append(new KeyedCodec<>("OverwriteInteract", Codec.BOOLEAN),
                (d, v) -> d.overwriteInteract = v, d -> d.overwriteInteract).add()
        .build();

    /**
     * Package-private so that DoubleJump can assign it in setup; code outside the package reads it
     * through get().
     */
    static DoubleJumpConfig instance;

    // Boost
    public boolean directionalJumps = true;
    public double horizontalBoost = 6.0;
    public double verticalBoost = 9.0;

    // Jump limits
    public boolean infiniteDoubleJump = false;
    public int maxJumps = 1;
    public long cooldownMs = 0;

    // Stamina
    public boolean usePercentageStamina = false;
    /**
     * Both stamina amounts are decoded whatever usePercentageStamina holds, so flipping the flag
     * needs no other edit to the file. Both default to 10.0.
     */
    public float staminaCost = 10.0F;
    public float staminaLossPercentage = 10.0F;

    // Input slots that double jump
    public boolean useSprintKey = true;
    /**
     * Only the sprint key triggers a double jump by default; the other slots start off.
     */
    public boolean useAbility2 = false;
    public boolean useAbility3 = false;
    public boolean useAbility4 = false;
    public boolean useSecondary = false;
    public boolean useInteract = false;

    // Take the slot even when an item or rune binds it
    public boolean overwriteSprintKey = false;
    /**
     * Every overwrite flag starts false, so by default a slot that an item or rune already binds
     * is left to that binding.
     */
    public boolean overwriteAbility2 = false;
    public boolean overwriteAbility3 = false;
    public boolean overwriteAbility4 = false;
    public boolean overwriteSecondary = false;
    public boolean overwriteInteract = false;

    /** The config the plug-in loaded, or null before it has. */
    @Nullable
    public static DoubleJumpConfig get() {
        // Returns the shared object itself, so a change made through one caller's reference is
        // seen by every other caller.
        return instance;
    }
}
