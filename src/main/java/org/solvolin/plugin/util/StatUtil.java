/*
 * Looks up the stamina stat index once and spends a stat amount from an entity's stat map through
 * a command buffer. tryConsume returns false only when the stat exists and its current value is
 * below the cost. A missing stat map, a missing stat or a cost of zero or less counts as success
 * and changes nothing.
 */
package org.solvolin.plugin.util;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatValue;
import com.hypixel.hytale.server.core.modules.entitystats.asset.EntityStatType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

public final class StatUtil {

    /**
     * -1 means not yet looked up; volatile lets the double-checked lock below publish the found
     * index to every thread.
     */
    private static volatile int STAMINA_INDEX = -1;

    private StatUtil() {
    }

    public static int staminaIndex() {
        if (STAMINA_INDEX == -1) {
            synchronized (StatUtil.class) {
                if (STAMINA_INDEX == -1) {
                    // Checked again under the class lock so that threads racing past the first
                    // check run the asset lookup only once.
                    STAMINA_INDEX = EntityStatType.getAssetMap().getIndex("Stamina");
                }
            }
        }
        return STAMINA_INDEX;
    }

    @Nullable
    private static EntityStatValue value(final EntityStatMap statMap, final int index) {
        return statMap != null ? statMap.get(index) : null;
    }

    public static boolean tryConsume(final CommandBuffer<EntityStore> commandBuffer,
                                     final Ref<EntityStore> ref,
                                     final int index,
                                     final boolean usePercentage,
                                     final float amount,
                                     final float percentage) {
        final EntityStatMap statMap = commandBuffer.getComponent(ref, EntityStatMap.getComponentType());
        if (statMap == null) {
            return true;
        }
        final EntityStatValue stat = value(statMap, index);

        if (stat == null) {
            return true;
        }
        // With usePercentage the cost is a share of the stat's maximum and amount is ignored, e.g.
        // max 200 and percentage 25 give a cost of 50.
        final float amountToConsume = usePercentage ? stat.getMax() * (percentage / 100) : amount;
        if (amountToConsume <= 0) {
            return true;
        }
        // A current value exactly equal to the cost still passes, e.g. 50 against 50 subtracts
        // down to 0.
        if (stat.get() < amountToConsume) {
            return false;
        }
        statMap.subtractStatValue(index, amountToConsume);
        return true;
    }
}
