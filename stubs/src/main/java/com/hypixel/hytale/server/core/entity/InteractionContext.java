// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class InteractionContext {
    private final Ref<EntityStore> entity;
    private final CommandBuffer<EntityStore> commandBuffer;
    private final State state = new State();
    private Item originalItemType;
    private int heldItemSectionId = -1;

    private InteractionContext(Ref<EntityStore> entity, CommandBuffer<EntityStore> commandBuffer) {
        this.entity = entity;
        this.commandBuffer = commandBuffer;
    }

    /** The item behind the slot: for Ability2 and Ability3 the rune in ability slot 0 or 3 (section -11), else the item in hand. */
    public static InteractionContext forInteraction(InteractionManager manager, Ref<EntityStore> ref,
                                                    InteractionType type, CommandBuffer<EntityStore> commandBuffer) {
        InteractionContext context = new InteractionContext(ref, commandBuffer);
        InventoryComponent.AbilitySlots slots =
                commandBuffer.getComponent(ref, InventoryComponent.AbilitySlots.getComponentType());
        ItemStack stack = null;
        if (slots != null && (type == InteractionType.Ability2 || type == InteractionType.Ability3)) {
            stack = slots.getInventory().getItemStack(type == InteractionType.Ability2 ? (short) 0 : (short) 3);
        }
        if (stack != null) {
            context.heldItemSectionId = -11;
        } else {
            stack = InventoryComponent.getItemInHand(commandBuffer, ref);
        }
        context.originalItemType = stack == null ? null : stack.getItem();
        return context;
    }

    public Item getOriginalItemType() {
        return originalItemType;
    }

    public int getHeldItemSectionId() {
        return heldItemSectionId;
    }

    public CommandBuffer<EntityStore> getCommandBuffer() {
        return commandBuffer;
    }

    public Ref<EntityStore> getEntity() {
        return entity;
    }

    public State getState() {
        return state;
    }

    public static class State {
        public InteractionState state;
    }
}
