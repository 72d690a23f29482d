// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PlayerRef {
    private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>();

    private final PacketHandler packetHandler;
    private final PageManager pageManager = new PageManager();

    public PlayerRef(PacketHandler packetHandler) {
        this.packetHandler = packetHandler;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return TYPE;
    }

    public PacketHandler getPacketHandler() {
        return packetHandler;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public interface PacketHandler {
        void writeNoCache(Object packet);
    }
}
