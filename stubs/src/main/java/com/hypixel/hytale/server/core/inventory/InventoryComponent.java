// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class InventoryComponent {
    private static final ComponentType<EntityStore, InventoryComponent> TYPE = new ComponentType<>();

    public ItemStack hand;

    public static ComponentType<EntityStore, InventoryComponent> getComponentType() {
        return TYPE;
    }

    public static ItemStack getItemInHand(ComponentAccessor<EntityStore> accessor, Ref<EntityStore> ref) {
        InventoryComponent inventory = accessor.getComponent(ref, TYPE);
        return inventory == null ? null : inventory.hand;
    }

    public static class Utility {
        private static final ComponentType<EntityStore, Utility> TYPE = new ComponentType<>();

        public ItemStack active;

        public static ComponentType<EntityStore, Utility> getComponentType() {
            return TYPE;
        }

        public ItemStack getActiveItem() {
            return active;
        }
    }

    public static class AbilitySlots {
        private static final ComponentType<EntityStore, AbilitySlots> TYPE = new ComponentType<>();

        private final Container inventory = new Container(new ItemStack[4]);

        public static ComponentType<EntityStore, AbilitySlots> getComponentType() {
            return TYPE;
        }

        public Container getInventory() {
            return inventory;
        }
    }

    public record Container(ItemStack[] stacks) {
        public ItemStack getItemStack(short slot) {
            return stacks[slot];
        }
    }
}
