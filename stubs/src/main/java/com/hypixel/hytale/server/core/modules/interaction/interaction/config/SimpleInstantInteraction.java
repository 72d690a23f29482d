// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;

public abstract class SimpleInstantInteraction extends Interaction {
    public static final BuilderCodec<SimpleInstantInteraction> CODEC =
            BuilderCodec.builder(SimpleInstantInteraction.class, null).build();

    protected SimpleInstantInteraction() {
        super(null);
    }

    protected SimpleInstantInteraction(String id) {
        super(id);
    }

    protected abstract void firstRun(InteractionType type, InteractionContext context, CooldownHandler cooldownHandler);

    public WaitForDataFrom getWaitForDataFrom() {
        return WaitForDataFrom.Client;
    }

    /** Runs the interaction for the slot; the host reads the result from the context's state. */
    public void run(InteractionType type, InteractionContext context) {
        firstRun(type, context, new CooldownHandler());
    }
}
