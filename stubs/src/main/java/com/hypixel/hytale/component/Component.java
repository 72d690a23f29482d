// Stand-in for the Hytale server.
package com.hypixel.hytale.component;

public interface Component<S> extends Cloneable {
}
