/*
 * Per-entity double jump state: a jump counter, the time of the last double jump, a model hash,
 * six user toggles, and references cached from the last binding pass. Only the six user toggles
 * appear in CODEC, so they are the only fields encoded and decoded; counters and caches start from
 * their initializer defaults. clone and resetPreservingUserToggles both go through copyAllFields,
 * which copies every field, so a new field must be added there too or it will be lost on clone and
 * left stale on reset.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.modules.interaction.components.CarriedBlock;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

public class DoubleJumpComponent implements Component<EntityStore> {
    /**
     * Each key maps one boolean toggle; no counter, time or cached binding field is part of the
     * codec.
     */
    @Nonnull
    public static final BuilderCodec<DoubleJumpComponent> CODEC = BuilderCodec.builder(DoubleJumpComponent.class, DoubleJumpComponent::new)
        .append(new KeyedCodec<>("UserEnableSprintKey", Codec.BOOLEAN),
                (d, v) -> d.userEnableSprintKey = v,
                d -> d.userEnableSprintKey).add()
        .append(new KeyedCodec<>("UserEnableAbility2", Codec.BOOLEAN),
                (d, v) -> d.userEnableAbility2 = v,
                d -> d.userEnableAbility2).add()
        .append(new KeyedCodec<>("UserEnableAbility3", Codec.BOOLEAN),
                (d, v) -> d.userEnableAbility3 = v,
                d -> d.userEnableAbility3).add()
        .append(new KeyedCodec<>("UserEnableAbility4", Codec.BOOLEAN),
                (d, v) -> d.userEnableAbility4 = v,
                d -> d.userEnableAbility4).add()
        .append(new KeyedCodec<>("UserEnableSecondary", Codec.BOOLEAN),
                (d, v) -> d.userEnableSecondary = v,
                d -> d.userEnableSecondary).add()
        .append(new KeyedCodec<>("UserEnableInteract", Codec.BOOLEAN),
                (d, v) -> d.userEnableInteract = v,
                d -> d.userEnableInteract).add()
        .build();

    /**
     * DoubleJumpInteraction compares this with config.maxJumps and increments it after each
     * accepted double jump.
     */
    int jumpCount;
    /**
     * Epoch milliseconds taken from TimeResource. It starts at 0, so the first cooldown check
     * passes once now minus 0 reaches cooldownMs.
     */
    long lastDoubleJumpTimeMs;

    int lastSyncedModelHash;

    // User-toggleable settings
    public boolean userEnableSprintKey = true;
    public boolean userEnableAbility2 = true;
    public boolean userEnableAbility3 = true;
    public boolean userEnableAbility4 = true;
    public boolean userEnableSecondary = true;
    public boolean userEnableInteract = true;

    // Cached binding state
    Item lastBindingItem;
    Item lastBindingOffhandItem;
    CarriedBlock lastBindingCarriedBlock;
    DoubleJumpConfig lastBindingConfig;
    Item lastBindingAbility2Rune;
    Item lastBindingAbility3Rune;
    String[] lastBoundSlotIds;

    /**
     * Clears only lastBindingConfig; the other lastBinding fields and lastBoundSlotIds keep their
     * values.
     */
    public void invalidateBindings() {
        this.lastBindingConfig = null;
    }

    /**
     * The copy is shallow: the lastBoundSlotIds array and the Item, CarriedBlock and config
     * objects are shared by reference.
     */
    private static void copyAllFields(@Nonnull DoubleJumpComponent from, @Nonnull DoubleJumpComponent to) {
        to.jumpCount = from.jumpCount;
        to.lastDoubleJumpTimeMs = from.lastDoubleJumpTimeMs;
        to.lastSyncedModelHash = from.lastSyncedModelHash;
        to.userEnableSprintKey = from.userEnableSprintKey;
        to.userEnableAbility2 = from.userEnableAbility2;
        to.userEnableAbility3 = from.userEnableAbility3;
        to.userEnableAbility4 = from.userEnableAbility4;
        to.userEnableSecondary = from.userEnableSecondary;
        to.userEnableInteract = from.userEnableInteract;
        to.lastBindingItem = from.lastBindingItem;
        to.lastBindingOffhandItem = from.lastBindingOffhandItem;
        to.lastBindingCarriedBlock = from.lastBindingCarriedBlock;
        to.lastBindingConfig = from.lastBindingConfig;
        to.lastBindingAbility2Rune = from.lastBindingAbility2Rune;
        to.lastBindingAbility3Rune = from.lastBindingAbility3Rune;
        to.lastBoundSlotIds = from.lastBoundSlotIds;
    }

    public void resetPreservingUserToggles() {
        // A fresh instance supplies the defaults (0 for the counters and hash, null for every
        // cache). Only the toggles are carried into it before it is copied back over this one.
        // After a reset jumpCount is 0 and lastDoubleJumpTimeMs is 0.
        DoubleJumpComponent fresh = new DoubleJumpComponent();
        fresh.userEnableSprintKey = this.userEnableSprintKey;
        fresh.userEnableAbility2 = this.userEnableAbility2;
        fresh.userEnableAbility3 = this.userEnableAbility3;
        fresh.userEnableAbility4 = this.userEnableAbility4;
        fresh.userEnableSecondary = this.userEnableSecondary;
        fresh.userEnableInteract = this.userEnableInteract;
        // Reset every other field to its default, keeping the user toggles
        copyAllFields(fresh, this);
    }

    @Override
    @Nonnull
    public DoubleJumpComponent clone() {
        // Does not call super.clone. The copy shares the slot id array and cached objects with the
        // original, as copyAllFields does.
        DoubleJumpComponent c = new DoubleJumpComponent();
        copyAllFields(this, c);
        return c;
    }
}
