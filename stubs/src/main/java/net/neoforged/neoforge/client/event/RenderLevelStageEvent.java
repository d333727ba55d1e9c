// Stand-in for NeoForge's level render stage events, with the camera position of the frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

public abstract class RenderLevelStageEvent extends Event {
    private final LevelRenderState levelRenderState;

    protected RenderLevelStageEvent(Vec3 camera) {
        levelRenderState = new LevelRenderState(new CameraRenderState(camera));
    }

    public LevelRenderState getLevelRenderState() {
        return levelRenderState;
    }

    public static class AfterOpaqueFeatures extends RenderLevelStageEvent {
        public AfterOpaqueFeatures(Vec3 camera) {
            super(camera);
        }
    }

    public static final class LevelRenderState {
        public final CameraRenderState cameraRenderState;

        LevelRenderState(CameraRenderState cameraRenderState) {
            this.cameraRenderState = cameraRenderState;
        }
    }

    public static final class CameraRenderState {
        public final Vec3 pos;

        CameraRenderState(Vec3 pos) {
            this.pos = pos;
        }
    }
}
