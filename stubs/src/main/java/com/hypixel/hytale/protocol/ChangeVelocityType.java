// Stand-in for the Hytale server.
package com.hypixel.hytale.protocol;

public enum ChangeVelocityType {
    Set
}
