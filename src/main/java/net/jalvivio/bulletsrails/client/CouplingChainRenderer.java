/*
 * Draws coupling chains between linked minecarts on the client, after opaque geometry each frame.
 * It first collects the rendered carts that appear in ClientCouplingStore as a follower or a
 * leader. Then, for each link where both carts are present, it draws a straight chain at coupler
 * height between their interpolated positions. Each chain is two crossed ribbons written into one
 * leash-type triangle-strip buffer. StripBatch joins one ribbon to the next with degenerate
 * vertices and alternates dark and light colours along the length, and light is sampled once at
 * the chain's midpoint.
 */
package net.jalvivio.bulletsrails.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "bulletsrails", value = Dist.CLIENT)
public final class CouplingChainRenderer {
    /**
     * This is the height above each cart's position where the chain attaches.
     */
    private static final double COUPLER_Y = 0.4;
    private static final float HALF_WIDTH = 0.05F;
    private static final double SEGMENT_LENGTH = 0.25;
    /**
     * These are the two RGB colours the vertex pairs switch between along a ribbon.
     */
    private static final int DARK_R = 0x33, DARK_G = 0x33, DARK_B = 0x3A;
    private static final int LIGHT_R = 0x55, LIGHT_G = 0x55, LIGHT_B = 0x5E;

    private CouplingChainRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent.AfterOpaqueFeatures event) {
        // This exits early so the entity list is not scanned when no couplings are known.
        if (ClientCouplingStore.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) {
            return;
        }
        Map<UUID, UUID> links = ClientCouplingStore.links();
        Map<UUID, AbstractMinecart> carts = new HashMap<>();
        for (Entity e : level.entitiesForRendering()) {
            if (e instanceof AbstractMinecart cart) {
                UUID id = cart.getUUID();
                // Both followers and leaders are kept. containsValue scans the whole map, so this
                // check costs time in proportion to the number of links for every cart.
                if (links.containsKey(id) || links.containsValue(id)) {
                    carts.put(id, cart);
                }
            }
        }
        if (carts.isEmpty()) {
            return;
        }
        // The partial tick lets getPosition interpolate between ticks, so the chains follow smooth
        // cart motion.
        float partialTick = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        Vec3 camPos = event.getLevelRenderState().cameraRenderState.pos;
        // The new pose is shifted by the negative camera position so that world coordinates are
        // drawn relative to the camera.
        PoseStack pose = new PoseStack();
        pose.pushPose();
        pose.translate(-camPos.x, -camPos.y, -camPos.z);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // One batch is shared by all chains, so every ribbon goes into the same strip and is
        // joined by stitch vertices.
        StripBatch batch = new StripBatch(
                buffers.getBuffer(RenderTypes.leash()),
                pose.last().pose()
        );
        for (var link : links.entrySet()) {
            AbstractMinecart follower = carts.get(link.getKey());
            AbstractMinecart leader = carts.get(link.getValue());
            // A link is skipped unless both of its carts are among the entities being rendered.
            if (follower == null || leader == null) {
                continue;
            }
            Vec3 a = follower.getPosition(partialTick).add(0, COUPLER_Y, 0);
            Vec3 b = leader.getPosition(partialTick).add(0, COUPLER_Y, 0);
            drawChain(batch, level, a, b);
        }
        // Ending the leash batch here draws the chains during this render stage.
        buffers.endBatch(RenderTypes.leash());
        pose.popPose();
    }

    // Draws two crossed strips between the carts so the chain is visible from any angle.
    private static void drawChain(StripBatch batch, ClientLevel level, Vec3 a, Vec3 b) {
        Vec3 axis = b.subtract(a);
        double length = axis.length();
        // Carts closer than this give no usable direction, so nothing is drawn.
        if (length < 1.0E-4) {
            return;
        }
        Vec3 dir = axis.scale(1.0 / length);
        Vec3 up = new Vec3(0, 1, 0);
        // dir × up is horizontal and perpendicular to the chain. For a vertical chain it is near
        // zero, so the X axis is used instead.
        Vec3 side = dir.cross(up);
        if (side.lengthSqr() < 1.0E-6) {
            side = new Vec3(1, 0, 0);
        } else {
            side = side.normalize();
        }
        // Example: dir (1,0,0) gives side (0,0,1), and then side2 = dir × side = (0,-1,0). The
        // first ribbon is flat and the second stands upright.
        Vec3 side2 = dir.cross(side).normalize();
        int light = sampleLight(level, a, b);
        batch.emitStrip(a, b, side, length, light);
        batch.emitStrip(a, b, side2, length, light);
    }

    /**
     * StripBatch writes ribbons into one triangle strip and remembers the last real vertex so the
     * next ribbon can be joined to it.
     */
    private static final class StripBatch {
        private final VertexConsumer consumer;
        private final Matrix4f mat;
        private boolean hasLast;
        private float lastX;
        private float lastY;
        private float lastZ;
        private int lastR;
        private int lastG;
        private int lastB;
        private int lastLight;

        StripBatch(VertexConsumer consumer, Matrix4f mat) {
            this.consumer = consumer;
            this.mat = mat;
        }

        void emitStrip(Vec3 a, Vec3 b, Vec3 side, double length, int light) {
            float sx = (float) (side.x * HALF_WIDTH);
            float sy = (float) (side.y * HALF_WIDTH);
            float sz = (float) (side.z * HALF_WIDTH);
            // The vertex count follows the length. A 1.1 chain gives ceil(1.1 / 0.25) = 5
            // segments, so the loop emits 6 vertex pairs at t = 0, 0.2, … 1.
            int segments = Math.max(1, (int) Math.ceil(length / SEGMENT_LENGTH));
            Vec3 delta = b.subtract(a);
            for (int i = 0; i <= segments; i++) {
                double t = (double) i / segments;
                Vec3 p = a.add(delta.scale(t));
                // The last pair reuses the colour of segment segments-1. With 5 segments, pairs 0
                // to 5 take the colours dark, light, dark, light, dark, dark, and colour blends
                // between pairs.
                int seg = Math.min(i, segments - 1);
                boolean dark = (seg & 1) == 0;
                int r = dark ? DARK_R : LIGHT_R;
                int g = dark ? DARK_G : LIGHT_G;
                int blue = dark ? DARK_B : LIGHT_B;
                float mx = (float) p.x - sx;
                float my = (float) p.y - sy;
                float mz = (float) p.z - sz;
                float px = (float) p.x + sx;
                float py = (float) p.y + sy;
                float pz = (float) p.z + sz;
                // Before a ribbon's first pair, the strip is linked to the previous ribbon's last
                // vertex.
                if (i == 0) {
                    stitchTo(mx, my, mz, r, g, blue, light);
                }
                vertex(mx, my, mz, r, g, blue, light);
                vertex(px, py, pz, r, g, blue, light);
            }
        }

        // Emits degenerate vertices joining the previous strip to the next one in the same buffer.
        private void stitchTo(float x, float y, float z, int r, int g, int b, int light) {
            // The first ribbon in a batch has nothing before it, so no joining vertices are
            // written.
            if (hasLast) {
                raw(lastX, lastY, lastZ, lastR, lastG, lastB, lastLight);
                // Repeating the previous last vertex and then this ribbon's first vertex creates
                // only zero-area triangles, so no stray faces appear between ribbons.
                raw(x, y, z, r, g, b, light);
            }
        }

        private void vertex(float x, float y, float z, int r, int g, int b, int light) {
            raw(x, y, z, r, g, b, light);
            // Only vertices written through vertex update this record. The stitch vertices from
            // raw never become the "last" vertex.
            lastX = x;
            lastY = y;
            lastZ = z;
            lastR = r;
            lastG = g;
            lastB = b;
            lastLight = light;
            hasLast = true;
        }

        private void raw(float x, float y, float z, int r, int g, int b, int light) {
            // Every vertex is fully opaque and carries the light packed in sampleLight.
            consumer.addVertex(mat, x, y, z).setColor(r, g, b, 255).setLight(light);
        }
    }

    private static int sampleLight(ClientLevel level, Vec3 a, Vec3 b) {
        Vec3 mid = a.add(b).scale(0.5);
        BlockPos pos = BlockPos.containing(mid.x, mid.y, mid.z);
        // Block and sky light are read at the midpoint only, so a whole chain is lit evenly even
        // where it crosses brighter or darker blocks.
        int block = level.getBrightness(LightLayer.BLOCK, pos);
        int sky = level.getBrightness(LightLayer.SKY, pos);
        return LightCoordsUtil.pack(block, sky);
    }
}
