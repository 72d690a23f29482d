// Stand-in for the Hytale server.
package com.hypixel.hytale.component;

public interface ComponentAccessor<S> {
    <T> T getComponent(Ref<S> ref, ComponentType<S, T> type);
}
