// Stand-in for Minecraft's saved data; the host saves every loaded instance, so dirtiness is not tracked.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    public void setDirty() {
    }
}
