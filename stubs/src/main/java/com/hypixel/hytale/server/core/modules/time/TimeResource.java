// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.time;

import com.hypixel.hytale.component.ResourceType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.time.Instant;

public class TimeResource {
    private static final ResourceType<EntityStore, TimeResource> TYPE = new ResourceType<>();

    private Instant now = Instant.now();

    public static ResourceType<EntityStore, TimeResource> getResourceType() {
        return TYPE;
    }

    public Instant getNow() {
        return now;
    }

    public void advance(long millis) {
        now = now.plusMillis(millis);
    }
}
