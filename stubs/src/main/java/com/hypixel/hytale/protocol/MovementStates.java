// Stand-in for the Hytale server.
package com.hypixel.hytale.protocol;

public class MovementStates {
    public boolean onGround;
    public boolean inFluid;
    public boolean climbing;
}
