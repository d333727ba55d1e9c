// Stand-in for Minecraft's GUI painter: fills and item placeholders painted into an image that can be written as PNG.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int alpha = argb >>> 24;
        for (int x = Math.max(0, x1); x < Math.min(image.getWidth(), x2); x++) {
            for (int y = Math.max(0, y1); y < Math.min(image.getHeight(), y2); y++) {
                int under = image.getRGB(x, y), blended = 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    int top = argb >> shift & 0xFF, bottom = under >> shift & 0xFF;
                    blended |= (top * alpha + bottom * (255 - alpha)) / 255 << shift;
                }
                image.setRGB(x, y, blended);
            }
        }
    }

    /**
     * The stack is ignored, so every item paints as the same opaque white 16x16 square, where the
     * game draws the item itself.
     */
    public void fakeItem(ItemStack stack, int x, int y) {
        fill(x, y, x + 16, y + 16, 0xFFFFFFFF);
    }
}
