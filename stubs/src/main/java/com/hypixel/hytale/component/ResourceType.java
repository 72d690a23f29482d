// Stand-in for the Hytale server.
package com.hypixel.hytale.component;

public class ResourceType<S, T> {
}
