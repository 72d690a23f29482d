// Stand-in for the Hytale server.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;

public class ComponentType<S, T> implements Query<S> {
    @Override
    public boolean test(Store<S> store, Ref<S> ref) {
        return store.getComponent(ref, this) != null;
    }
}
