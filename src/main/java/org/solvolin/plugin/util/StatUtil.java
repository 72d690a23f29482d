package org.solvolin.plugin.util;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatValue;
import com.hypixel.hytale.server.core.modules.entitystats.asset.EntityStatType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

public final class StatUtil {

    private static volatile int STAMINA_INDEX = -1;

    private StatUtil() {
    }

    public static int staminaIndex() {
        if (STAMINA_INDEX == -1) {
            synchronized (StatUtil.class) {
                if (STAMINA_INDEX == -1) {
                    STAMINA_INDEX = EntityStatType.getAssetMap().getIndex("Stamina");
                }
            }
        }
        return STAMINA_INDEX;
    }

    @Nullable
    private static EntityStatValue value(final EntityStatMap statMaps, final int index) {
        return statMaps != null ? statMaps.get(index) : null;
    }

    public static boolean tryConsume(final CommandBuffer<EntityStore> commandBuffer,
                                     final Ref<EntityStore> ref,
                                     final int index,
                                     final boolean usePercentage,
                                     final float amount,
                                     final float percentage) {
        final EntityStatMap statMaps = commandBuffer.getComponent(ref, EntityStatMap.getComponentType());
        if (statMaps == null) {
            return true;
        }
        final EntityStatValue stat = value(statMaps, index);

        if (stat == null) {
            return true;
        }
        final float amount2Consume = usePercentage ? stat.getMax() * (percentage / 100) : amount;
        if (amount2Consume <= 0) {
            return true;
        }
        if (stat.get() < amount2Consume) {
            return false;
        }
        statMaps.subtractStatValue(index, amount2Consume);
        return true;
    }
}
