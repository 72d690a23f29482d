// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.interaction.interaction;

import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.protocol.InteractionType;

import java.util.Map;

public class UnarmedInteractions {
    private static final AssetMap<UnarmedInteractions> ASSETS = new AssetMap<>();

    private final Map<InteractionType, String> interactions;

    public UnarmedInteractions(Map<InteractionType, String> interactions) {
        this.interactions = interactions;
    }

    public static AssetMap<UnarmedInteractions> getAssetMap() {
        return ASSETS;
    }

    public Map<InteractionType, String> getInteractions() {
        return interactions;
    }
}
