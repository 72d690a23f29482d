// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.asset.type.model.config;

import java.util.Map;

public class Model {
    private Map<String, ModelAsset.AnimationSet> animationSetMap;
    private Object cachedPacket;

    public Model(Map<String, ModelAsset.AnimationSet> animationSetMap) {
        this.animationSetMap = animationSetMap;
    }

    public Map<String, ModelAsset.AnimationSet> getAnimationSetMap() {
        return animationSetMap;
    }
}
