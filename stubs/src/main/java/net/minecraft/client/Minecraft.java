// Stand-in for the game client in single player: a view of the player's level, the local player, a screen, and frames.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Minecraft {
    public static final int WIDTH = 320, HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel level;
    @Nullable
    public Player player;
    @Nullable
    public AbstractContainerScreen<?> screen;
    @Nullable
    private ServerPlayer serverPlayer;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public DeltaTracker getDeltaTracker() {
        return new DeltaTracker();
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    @Nullable
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public void enterLevel(ServerPlayer joined) {
        serverPlayer = joined;
        level = new ClientLevel(joined.level());
        screen = null;
        if (player == null || !player.getUUID().equals(joined.getUUID())) {
            player = new Player(level);
            player.setUUID(joined.getUUID());
        } else {
            player.setLevel(level);
        }
    }

    public void leave() {
        serverPlayer = null;
        level = null;
        player = null;
        screen = null;
    }

    public void setScreen(@Nullable AbstractContainerScreen<?> screen) {
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }

    public void tick() {
        if (screen != null) screen.tick();
    }

    public GuiGraphicsExtractor renderFrame(Vec3 camera) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterOpaqueFeatures(camera));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        if (screen != null) screen.extractBackground(graphics, 0, 0, 1.0F);
        return graphics;
    }

    public static final class DeltaTracker {
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            // The partial tick is fixed at 1.0 here, while the game's tracker gives a fraction
            // between 0 and 1 that follows the time since the last tick.
            return 1.0F;
        }
    }

    public static final class RenderBuffers {
        private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

        public MultiBufferSource.BufferSource bufferSource() {
            return bufferSource;
        }
    }
}
