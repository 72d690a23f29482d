// Stand-in for the Hytale server.
package com.hypixel.hytale.protocol;

public record Rangef(float min, float max) {
}
