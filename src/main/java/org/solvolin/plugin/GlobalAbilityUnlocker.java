/*
 * Decides each tick whether each of the six slots in BOUND_SLOTS should point at one of the
 * plugin's two root interaction ids. apply first compares the held item, the offhand item, the
 * runes for Ability2 and Ability3, the carried block, the config instance and the current slot ids
 * against values cached on DoubleJumpComponent, and it returns early when none of them changed.
 * Otherwise it combines the config switches with the entity's own switches and works out what the
 * item or the unarmed defaults would bind in each slot. bind then claims, clears or leaves each
 * slot, and the cache is refreshed.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.item.config.CoreItemAbility;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.InteractionManager;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.interaction.InteractionModule;
import com.hypixel.hytale.server.core.modules.interaction.Interactions;
import com.hypixel.hytale.server.core.modules.interaction.components.CarriedBlock;
import com.hypixel.hytale.server.core.modules.interaction.interaction.UnarmedInteractions;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Maintains the RootInteraction bindings for the Dodge, Ability2, Ability3,
 * Ability4, Secondary, and Use slots.
 */
public final class GlobalAbilityUnlocker {

    private static final HytaleLogger LOGGER = DoubleJumpLogger.get();

    public static final String DOUBLE_JUMP_ROOT_ID = "Root_DoubleJump";
    public static final String INTERACT_ROOT_ID = "Root_DoubleJump_Interact";

    /**
     * These are the only ids bind treats as its own, so they are the only bindings it ever removes
     * from a slot.
     */
    private static final Set<String> OWNED_ROOT_IDS = Set.of(
        DOUBLE_JUMP_ROOT_ID,
        INTERACT_ROOT_ID
    );

    /**
     * currentSlotIds and slotsMatch both index the cached id array in this order, so reordering it
     * only stays consistent because both read this same array.
     */
    private static final InteractionType[] BOUND_SLOTS = {
            InteractionType.Dodge,
            InteractionType.Ability2,
            InteractionType.Ability3,
            InteractionType.Ability4,
            InteractionType.Secondary,
            InteractionType.Use
    };

    private GlobalAbilityUnlocker() {}

    public static boolean isOwnedRootId(String id) {
        // A null id never counts as owned.
        return id != null && OWNED_ROOT_IDS.contains(id);
    }

    /**
     * These helpers read only the global config and ignore the per-entity user toggles that apply
     * combines with it; a null config gives false.
     */
    public static boolean isSprintKeyActive() {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        return config != null && config.useSprintKey;
    }

    public static boolean isAbility2Active() {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        return config != null && config.useAbility2;
    }

    public static boolean isAbility3Active() {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        return config != null && config.useAbility3;
    }

    public static boolean isAbility4Active() {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        return config != null && config.useAbility4;
    }

    public static boolean isSecondaryActive() {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        return config != null && config.useSecondary;
    }

    public static boolean isInteractActive() {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        return config != null && config.useInteract;
    }

    public static void apply(Ref<EntityStore> ref, CommandBuffer<EntityStore> commandBuffer, DoubleJumpComponent doubleJump) {
        DoubleJumpConfig config = DoubleJumpConfig.get();
        // With no config, nothing is bound or cleared and the cache is not touched, so the next
        // tick tries again.
        if (config == null) {
            LOGGER.atWarning().log("Config is null, cannot bind ability slots");
            return;
        }

        // Skip the pass unless an input changed since the last tick: the held
        // item, the offhand, the runes in the Ability2/3 slots, the carried
        // block, the config, or an externally swapped slot binding.
        ItemStack heldStack = InventoryComponent.getItemInHand(commandBuffer, ref);
        Item held = heldStack != null ? heldStack.getItem() : null;
        Item offhand = offhandItem(ref, commandBuffer);
        Item ability2Rune = slottedRune(ref, commandBuffer, InteractionType.Ability2);
        Item ability3Rune = slottedRune(ref, commandBuffer, InteractionType.Ability3);
        CarriedBlock carried = commandBuffer.getComponent(ref, CarriedBlock.getComponentType());
        Interactions interactions = commandBuffer.getComponent(ref, Interactions.getComponentType());
        // The comparisons use reference equality, so a new but equal Item or config object forces
        // a full pass. A missing Interactions component also forces one so that it can be created,
        // and a null lastBoundSlotIds on the first run makes slotsMatch fail.
        if (interactions != null
                && held == doubleJump.lastBindingItem
                && offhand == doubleJump.lastBindingOffhandItem
                && carried == doubleJump.lastBindingCarriedBlock
                && config == doubleJump.lastBindingConfig
                && ability2Rune == doubleJump.lastBindingAbility2Rune
                && ability3Rune == doubleJump.lastBindingAbility3Rune
                && slotsMatch(interactions, doubleJump.lastBoundSlotIds)) {
            return;
        }

        InteractionManager manager = commandBuffer.getComponent(ref, InteractionModule.get().getInteractionManagerComponent());
        // This returns before any component is added or any cached value is updated.
        if (manager == null) {
            LOGGER.atWarning().log("InteractionManager is null, cannot bind ability slots");
            return;
        }

        if (interactions == null) {
            interactions = new Interactions();
            // The instance is created here so bind has a target, and it is attached through the
            // command buffer.
            commandBuffer.addComponent(ref, Interactions.getComponentType(), interactions);
        }

        // A slot is enabled only when the server config and the entity's own toggle both allow it.
        // For example, useAbility2 true with userEnableAbility2 false gives false, so bind clears
        // the plugin's root from Ability2 if it is there.
        boolean sprintKey = config.useSprintKey && doubleJump.userEnableSprintKey;
        boolean ability2 = config.useAbility2 && doubleJump.userEnableAbility2;
        boolean ability3 = config.useAbility3 && doubleJump.userEnableAbility3;
        boolean ability4 = config.useAbility4 && doubleJump.userEnableAbility4;
        boolean secondary = config.useSecondary && doubleJump.userEnableSecondary;
        boolean interact = config.useInteract && doubleJump.userEnableInteract;

        boolean changed = false;
        // The boolean |= does not short-circuit, so all six bind calls run even after one reports
        // a change. Only Dodge may take over a native "Dodge" binding, and only Use gets the
        // Interact root variant.
        changed |= bind(interactions, InteractionType.Dodge,
                existingBinding(manager, ref, commandBuffer, InteractionType.Dodge),
                sprintKey, config.overwriteSprintKey, true, false);
        changed |= bind(interactions, InteractionType.Ability2,
                existingBinding(manager, ref, commandBuffer, InteractionType.Ability2),
                ability2, config.overwriteAbility2, false, false);
        changed |= bind(interactions, InteractionType.Ability3,
                existingBinding(manager, ref, commandBuffer, InteractionType.Ability3),
                ability3, config.overwriteAbility3, false, false);
        changed |= bind(interactions, InteractionType.Ability4,
                existingBinding(manager, ref, commandBuffer, InteractionType.Ability4),
                ability4, config.overwriteAbility4, false, false);
        changed |= bind(interactions, InteractionType.Secondary,
                existingBinding(manager, ref, commandBuffer, InteractionType.Secondary),
                secondary, config.overwriteSecondary, false, false);
        changed |= bind(interactions, InteractionType.Use,
                existingBinding(manager, ref, commandBuffer, InteractionType.Use),
                interact, config.overwriteInteract, false, true);

        // The inputs are cached after binding, so the next tick compares against the state this
        // pass produced.
        doubleJump.lastBindingItem = held;
        doubleJump.lastBindingOffhandItem = offhand;
        doubleJump.lastBindingCarriedBlock = carried;
        doubleJump.lastBindingConfig = config;
        doubleJump.lastBindingAbility2Rune = ability2Rune;
        doubleJump.lastBindingAbility3Rune = ability3Rune;
        // The slot ids are read after the bind calls, so this pass's own writes do not trigger
        // another rebind on the next tick.
        doubleJump.lastBoundSlotIds = currentSlotIds(interactions);

        if (changed) {
            // This logs only when some slot was written. Use is logged by its id because it may
            // hold either root.
            LOGGER.atFine().log("Bound %s - Dodge: %b, Ability2: %b, Ability3: %b, Ability4: %b, Secondary: %b, Interact: %s (held: %s)",
                DOUBLE_JUMP_ROOT_ID,
                DOUBLE_JUMP_ROOT_ID.equals(interactions.getInteractionId(InteractionType.Dodge)),
                DOUBLE_JUMP_ROOT_ID.equals(interactions.getInteractionId(InteractionType.Ability2)),
                DOUBLE_JUMP_ROOT_ID.equals(interactions.getInteractionId(InteractionType.Ability3)),
                DOUBLE_JUMP_ROOT_ID.equals(interactions.getInteractionId(InteractionType.Ability4)),
                DOUBLE_JUMP_ROOT_ID.equals(interactions.getInteractionId(InteractionType.Secondary)),
                interactions.getInteractionId(InteractionType.Use),
                held != null ? held.getId() : "nothing");
        }
    }

    private static String[] currentSlotIds(Interactions interactions) {
        String[] ids = new String[BOUND_SLOTS.length];
        for (int i = 0; i < BOUND_SLOTS.length; i++) {
            ids[i] = interactions.getInteractionId(BOUND_SLOTS[i]);
        }
        return ids;
    }

    private static boolean slotsMatch(Interactions interactions, String[] expectedIds) {
        // A null array means no snapshot has been taken yet, and it forces a full pass.
        if (expectedIds == null) {
            return false;
        }
        for (int i = 0; i < BOUND_SLOTS.length; i++) {
            // Objects.equals treats two nulls as equal, so an empty slot matches a null cached
            // entry.
            if (!Objects.equals(interactions.getInteractionId(BOUND_SLOTS[i]), expectedIds[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates one slot's binding. The slot is claimed when it is enabled and
     * either overwriting is allowed or the existing binding is free to take
     * (none, the unarmed fallback, or native "Dodge" where permitted). A slot
     * that holds one of our roots but is not claimed is cleared; any other
     * binding is left alone.
     *
     * @return true if the slot was changed
     */
    private static boolean bind(Interactions interactions, InteractionType slot, String itemBinding,
                                boolean enabled, boolean overwrite, boolean allowNativeDodgeOverwrite,
                                boolean keepInteract) {
        String bound = interactions.getInteractionId(slot);

        boolean ours = isOwnedRootId(bound);
        // When the slot is empty or holds the plugin's own root, the competing binding is the one
        // the item or unarmed defaults supply; otherwise it is whatever currently occupies the
        // slot. For example, a slot holding Root_DoubleJump whose item binds nothing gives
        // existing null, so the slot is claimable.
        String existing = (bound == null || ours) ? itemBinding : bound;

        boolean claimable = existing == null
                || isUnarmedFallback(slot, existing)
                || (allowNativeDodgeOverwrite && "Dodge".equals(existing));
        // With overwrite set, an enabled slot takes over any binding; a disabled slot is never
        // claimed.
        boolean claim = enabled && (overwrite || claimable);

        // Use the Interact variant when the slot already has a binding of its own.
        String rootId = keepInteract && existing != null
                ? INTERACT_ROOT_ID
                : DOUBLE_JUMP_ROOT_ID;

        // Example for Use: the item binds something, the slot is enabled and overwrite is set, so
        // rootId is INTERACT_ROOT_ID; if the slot already holds that id, bind returns false
        // without writing.
        if (claim) {
            // Skipping writes when the id is already correct keeps changed false, which suppresses
            // the log.
            if (!rootId.equals(bound)) {
                interactions.setInteractionId(slot, rootId);
                return true;
            }
            return false;
        }

        if (ours) {
            // Our root is in a slot we no longer claim: remove it so the
            // slot falls back to vanilla's binding.
            interactions.removeInteractionId(slot);
            return true;
        }

        // Not ours and not claimed: leave the slot alone.
        return false;
    }

    private static String existingBinding(InteractionManager manager, Ref<EntityStore> ref, CommandBuffer<EntityStore> commandBuffer, InteractionType slot) {
        // A fresh context is built for each slot, and the original item and held section are read
        // from it.
        InteractionContext context = InteractionContext.forInteraction(manager, ref, slot, commandBuffer);
        Item item = context.getOriginalItemType();
        int heldSection = context.getHeldItemSectionId();
        // Section -11: the binding is the cast root of the item's CoreItemAbility.
        if (heldSection == -11) {
            // With no item, or an ability that is not a CoreItemAbility, this gives null, which
            // bind treats as free to claim.
            return item != null
                    && item.getAbility() instanceof CoreItemAbility core
                    ? core.getCastRootId()
                    : null;
        }
        CarriedBlock carried = commandBuffer.getComponent(ref, CarriedBlock.getComponentType());
        // The unarmed defaults apply when there is no item, or when a block is carried that has no
        // carried item id; && binds tighter than ||.
        if (item == null || carried != null && carried.getCarriedItemId() == null) {
            Map<InteractionType, String> unarmed = defaultUnarmedInteractions();
            return unarmed == null ? null : unarmed.get(slot);
        }

        // A carried block with an item id uses the item's carry interactions instead of its normal
        // ones.
        Map<InteractionType, String> itemInteractions = carried != null ? item.getCarryInteractions() : item.getInteractions();
        return itemInteractions == null ? null : itemInteractions.get(slot);
    }

    /**
     * True when the binding is vanilla's own unarmed fallback rather than a
     * binding a mod, item, or rune established.
     */
    private static boolean isUnarmedFallback(InteractionType slot, String bindingId) {
        Map<InteractionType, String> unarmed = defaultUnarmedInteractions();
        // bindingId is never null here, because bind tests existing == null first and
        // short-circuits.
        return unarmed != null && bindingId.equals(unarmed.get(slot));
    }

    private static Map<InteractionType, String> defaultUnarmedInteractions() {
        if (UnarmedInteractions.getAssetMap() == null) {
            return null;
        }
        // The defaults come from the asset keyed "Empty". A missing asset map or asset gives null,
        // and then no binding counts as the unarmed fallback.
        UnarmedInteractions unarmed = UnarmedInteractions.getAssetMap().getAsset("Empty");
        return unarmed == null ? null : unarmed.getInteractions();
    }

    private static Item offhandItem(Ref<EntityStore> ref, CommandBuffer<EntityStore> commandBuffer) {
        InventoryComponent.Utility utility = commandBuffer.getComponent(ref, InventoryComponent.Utility.getComponentType());
        // Only the utility inventory's active item counts as the offhand item.
        ItemStack offhandStack = utility != null ? utility.getActiveItem() : null;
        return offhandStack != null ? offhandStack.getItem() : null;
    }

    private static Item slottedRune(Ref<EntityStore> ref, CommandBuffer<EntityStore> commandBuffer, InteractionType slot) {
        InventoryComponent.AbilitySlots abilitySlots = commandBuffer.getComponent(ref, InventoryComponent.AbilitySlots.getComponentType());
        if (abilitySlots == null) {
            return null;
        }
        // Ability2's rune sits in slot 0, Ability3's in slot 3.
        short runeSlot = slot == InteractionType.Ability2
                ? (short) 0
                : (short) 3;
        ItemStack rune = abilitySlots.getInventory().getItemStack(runeSlot);
        return rune != null ? rune.getItem() : null;
    }
}
