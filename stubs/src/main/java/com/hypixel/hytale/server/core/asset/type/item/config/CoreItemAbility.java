// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.asset.type.item.config;

public class CoreItemAbility {
    private final String castRootId;

    public CoreItemAbility(String castRootId) {
        this.castRootId = castRootId;
    }

    public String getCastRootId() {
        return castRootId;
    }
}
