// Stand-in for the Hytale server.
package com.hypixel.hytale.protocol;

public enum InteractionType {
    Dodge, Ability2, Ability3, Ability4, Secondary, Use
}
