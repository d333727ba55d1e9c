// Stand-in for Minecraft's buffer source: keeps each render type's vertices; endBatch hands them over as drawn, where a check can read them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    final class Vertex {
        public final Vector3f position;
        public int red, green, blue, light;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    final class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> building = new HashMap<>();
        private final Map<RenderType, List<Vertex>> drawn = new HashMap<>();

        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> vertices = building.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    vertices.add(new Vertex(pose.transformPosition(new Vector3f(x, y, z))));
                    return this;
                }

                // Alpha is dropped here, and only red, green and blue are stored on the last
                // vertex, while the game's consumers keep alpha too.
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    Vertex last = vertices.get(vertices.size() - 1);
                    last.red = red;
                    last.green = green;
                    last.blue = blue;
                    return this;
                }

                public VertexConsumer setLight(int packedLight) {
                    vertices.get(vertices.size() - 1).light = packedLight;
                    return this;
                }
            };
        }

        public void endBatch(RenderType type) {
            // The game draws and discards a batch, while here it is kept for reading, and each
            // endBatch replaces that type's earlier batch.
            drawn.put(type, building.getOrDefault(type, List.of()));
            building.remove(type);
        }

        public List<Vertex> drawn(RenderType type) {
            return drawn.getOrDefault(type, List.of());
        }
    }
}
