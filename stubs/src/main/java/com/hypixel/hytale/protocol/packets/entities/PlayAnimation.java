// Stand-in for the Hytale server.
package com.hypixel.hytale.protocol.packets.entities;

import com.hypixel.hytale.protocol.AnimationSlot;

public record PlayAnimation(int entityId, String itemAnimationsId, String animationId, AnimationSlot slot) {
}
