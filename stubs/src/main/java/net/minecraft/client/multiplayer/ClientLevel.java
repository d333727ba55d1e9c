// Stand-in for Minecraft's client level: in single player, a view of the server level's blocks and entities.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

public class ClientLevel extends net.minecraft.world.level.Level {
    public ClientLevel(ServerLevel shown) {
        super(shown);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities.values();
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK) return 0;
        for (BlockPos above = pos.above(); above.getY() < 320; above = above.above()) {
            if (getBlockState(above).blocksMotion()) return 0;
        }
        return 15;
    }
}
