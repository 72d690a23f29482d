/*
 * Adds a backflip and two sideflip animation sets to an entity's model at runtime. It replaces the
 * model's private animation set map through reflection and clears the model's cached packet.
 * injectIfNeeded reads the entity's ModelComponent and returns early if reflection setup failed or
 * the model already has all three keys. Otherwise injectIntoModel copies the current map, adds the
 * missing entries built by createAnimationSet, and swaps the copy in. getModelHash returns the
 * identity hash of the current model instance, so callers can compare model objects without
 * holding a reference.
 */
package org.solvolin.plugin;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.Rangef;
import com.hypixel.hytale.server.core.asset.type.model.config.Model;
import com.hypixel.hytale.server.core.asset.type.model.config.ModelAsset;
import com.hypixel.hytale.server.core.modules.entity.component.ModelComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Injects double-jump animations into player models at runtime.
 * Uses reflection to add animation sets to the model's animationSetMap.
 */
public class AnimationInjector {

    private static final HytaleLogger LOGGER = DoubleJumpLogger.get();

    public static final String ANIM_BACKFLIP = "DJBackflip";
    public static final String ANIM_SIDEFLIP_LEFT = "DJSideflipLeft";
    public static final String ANIM_SIDEFLIP_RIGHT = "DJSideflipRight";
    /**
     * Maps each animation set key to its asset path. It is wrapped unmodifiable, so the injection
     * loop always sees exactly these three entries.
     */
    private static final Map<String, String> ANIMATIONS;

    static {
        Map<String, String> m = new HashMap<>();
        m.put(ANIM_BACKFLIP, "Characters/Animations/DoubleJump/Backflip/Backflip.blockyanim");
        m.put(ANIM_SIDEFLIP_LEFT, "Characters/Animations/DoubleJump/Sideflip_Left/Sideflip_Left.blockyanim");
        m.put(ANIM_SIDEFLIP_RIGHT, "Characters/Animations/DoubleJump/Sideflip_Right/Sideflip_Right.blockyanim");
        ANIMATIONS = Collections.unmodifiableMap(m);
    }

    /**
     * Both fields stay null if their lookup throws, and injectIfNeeded then does nothing.
     */
    private static Field animationSetMapField;
    private static Field cachedPacketField;

    static {
        try {
            // If this lookup throws, cachedPacketField is never looked up either, so a single
            // failure leaves both fields null.
            animationSetMapField = Model.class.getDeclaredField("animationSetMap");
            animationSetMapField.setAccessible(true);
            cachedPacketField = Model.class.getDeclaredField("cachedPacket");
            cachedPacketField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LOGGER.atSevere().withCause(e).log("DJ AnimationInjector: Failed to initialize reflection fields");
        }
    }

    /** Returns identityHashCode of current model, or 0. */
    public static int getModelHash(@Nonnull Ref<EntityStore> ref,
                                   @Nonnull ComponentAccessor<EntityStore> commandBuffer) {
        ModelComponent modelComp = commandBuffer.getComponent(ref, ModelComponent.getComponentType());
        // Returns 0 when there is no model component or no model, the same value getModelHash uses
        // for "no model".
        if (modelComp == null)
            return 0;
        var model = modelComp.getModel();
        if (model == null)
            return 0;
        return System.identityHashCode(model);
    }

    public static void injectIfNeeded(@Nonnull Ref<EntityStore> ref,
                                      @Nonnull ComponentAccessor<EntityStore> commandBuffer) {
        if (animationSetMapField == null || cachedPacketField == null)
            return;

        ModelComponent modelComp = commandBuffer.getComponent(ref, ModelComponent.getComponentType());
        if (modelComp == null)
            return;

        var model = modelComp.getModel();
        if (model == null)
            return;

        // A model that already carries every key is left untouched, so repeated calls do not
        // rebuild the map.
        if (model.getAnimationSetMap().keySet().containsAll(ANIMATIONS.keySet()))
            return;

        injectIntoModel(model);
    }

    private static void injectIntoModel(@Nonnull Model model) {
        try {
            // Works on a copy, so the model's existing entries are kept and the original map
            // object is not modified.
            Map<String, ModelAsset.AnimationSet> newMap = new HashMap<>(model.getAnimationSetMap());

            for (var entry : ANIMATIONS.entrySet()) {
                String animKey = entry.getKey();
                String animPath = entry.getValue();
                // An existing set with the same key is never overwritten.
                if (!newMap.containsKey(animKey)) {
                    newMap.put(animKey, createAnimationSet(animPath));
                }
            }

            animationSetMapField.set(model, newMap);
            // cachedPacket is nulled after the map swap, so any value cached from the old map is
            // dropped.
            cachedPacketField.set(model, null);

        } catch (Exception e) {
            // A failure is logged and not rethrown.
            LOGGER.atWarning().withCause(e).log("failed to inject animations");
        }
    }

    private static ModelAsset.AnimationSet createAnimationSet(String path) {
        // Builds one Animation from the path. The other constructor arguments are fixed literals
        // plus an empty int array, so all three injected animations differ only in their path.
        ModelAsset.Animation animation = new ModelAsset.Animation(
                null, path,
                1.0F,
                0.2F,
                false,
                1.0F,
                new int[0],
                null
        );

        // The set holds exactly that one animation.
        return new ModelAsset.AnimationSet(
                new ModelAsset.Animation[] { animation },
                new Rangef(2.0F, 10.0F)
        );
    }
}
