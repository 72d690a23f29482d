// Stand-in for the Hytale server.
package com.hypixel.hytale.assetstore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AssetMap<T> {
    private final Map<String, T> assets = new LinkedHashMap<>();

    public void put(String name, T asset) {
        assets.put(name, asset);
    }

    public T getAsset(String name) {
        return assets.get(name);
    }

    public int getIndex(String name) {
        return new ArrayList<>(assets.keySet()).indexOf(name);
    }
}
