// Stand-in for Minecraft's container screen: placed in the middle of the window, with widgets and a tick; the drawing is the mod's.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected final Component title;
    protected int imageWidth, imageHeight, leftPos, topPos, inventoryLabelY, width, height;
    private final List<Object> children = new ArrayList<>();

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        this.menu = menu;
        this.title = title;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public T getMenu() {
        return menu;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected <W> W addRenderableWidget(W widget) {
        children.add(widget);
        return widget;
    }

    public List<Object> children() {
        return children;
    }

    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    /**
     * The body is empty, so only a subclass override paints anything, and this stub never draws
     * slots or labels as the game's screen does.
     */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
