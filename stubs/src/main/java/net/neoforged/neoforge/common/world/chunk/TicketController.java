// Stand-in for NeoForge's ticket controller: forces an owner's chunks in a level, once registered.
package net.neoforged.neoforge.common.world.chunk;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public final class TicketController {
    private final Identifier id;

    public TicketController(Identifier id) {
        this.id = id;
    }

    public boolean forceChunk(ServerLevel level, Entity owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        if (!RegisterTicketControllersEvent.REGISTERED.contains(this)) throw new IllegalStateException("Ticket controller " + id + " is not registered");
        // Ignores ticking, which NeoForge uses to choose fully ticking chunks.
        return level.setChunkForced(ChunkPos.pack(chunkX, chunkZ), owner.getUUID(), add);
    }
}
