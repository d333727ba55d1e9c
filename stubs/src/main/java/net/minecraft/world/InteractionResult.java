// Stand-in for Minecraft's interaction results; PASS lets the next handler try.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, FAIL, PASS }
