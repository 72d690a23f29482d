// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PageManager {
    public InteractiveCustomUIPage<?> page;
    public UICommandBuilder commands;
    public UIEventBuilder events;

    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        this.page = page;
        this.commands = new UICommandBuilder();
        this.events = new UIEventBuilder();
        page.build(ref, commands, events, store);
    }
}
