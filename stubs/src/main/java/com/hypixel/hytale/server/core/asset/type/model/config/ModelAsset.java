// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.asset.type.model.config;

import com.hypixel.hytale.protocol.Rangef;

public class ModelAsset {
    /** One animation; {@code animation} is its file under Common/. */
    public record Animation(String name, String animation, float speed, float blendingDuration, boolean looping,
                            float weight, int[] footstepIntervals, String soundEventId) {
    }

    public record AnimationSet(Animation[] animations, Rangef nextAnimationDelay) {
    }
}
