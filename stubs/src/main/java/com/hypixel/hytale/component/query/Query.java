// Stand-in for the Hytale server.
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;

public interface Query<S> {
    boolean test(Store<S> store, Ref<S> ref);
}
