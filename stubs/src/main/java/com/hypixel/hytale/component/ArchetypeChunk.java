// Stand-in for the Hytale server.
package com.hypixel.hytale.component;

import java.util.List;

public record ArchetypeChunk<S>(Store<S> store, List<Ref<S>> refs) {
    public <T> T getComponent(int index, ComponentType<S, T> type) {
        return store.getComponent(refs.get(index), type);
    }

    public Ref<S> getReferenceTo(int index) {
        return refs.get(index);
    }
}
