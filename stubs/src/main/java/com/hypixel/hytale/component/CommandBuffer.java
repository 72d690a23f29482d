// Stand-in for the Hytale server: changes apply at once.
package com.hypixel.hytale.component;

public class CommandBuffer<S> implements ComponentAccessor<S> {
    private final Store<S> store;

    public CommandBuffer(Store<S> store) {
        this.store = store;
    }

    @Override
    public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        return store.getComponent(ref, type);
    }

    public <T> void addComponent(Ref<S> ref, ComponentType<S, T> type, T component) {
        store.addComponent(ref, type, component);
    }

    public <T> T getResource(ResourceType<S, T> type) {
        return store.getResource(type);
    }
}
