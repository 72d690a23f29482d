// Stand-in for the Hytale server.
package com.hypixel.hytale.component;

public final class Ref<S> {
    private final Store<S> store;

    Ref(Store<S> store) {
        this.store = store;
    }

    public Store<S> getStore() {
        return store;
    }

    public boolean isValid() {
        return store.contains(this);
    }
}
