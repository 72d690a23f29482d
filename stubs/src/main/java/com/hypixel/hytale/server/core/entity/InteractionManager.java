// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.entity;

public class InteractionManager {
}
