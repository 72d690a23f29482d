// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.entitystats.asset;

import com.hypixel.hytale.assetstore.AssetMap;

public class EntityStatType {
    private static final AssetMap<EntityStatType> ASSETS = new AssetMap<>();

    public static AssetMap<EntityStatType> getAssetMap() {
        return ASSETS;
    }
}
