// Stand-in for Minecraft's server player: menus opened on both sides, overlay messages, using items on blocks, changing dimension.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private int containerCounter;
    private Component overlayMessage;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
    }

    public Component getOverlayMessage() {
        return overlayMessage;
    }

    /**
     * Builds the client menu and screen directly in the same process, where Minecraft sends the
     * client a packet instead; it also neither closes a menu that is already open nor wraps the id
     * back after 100, both of which Minecraft does.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        Minecraft client = Minecraft.getInstance();
        Inventory clientInventory = client.player.getInventory();
        AbstractContainerMenu clientMenu = menu.getType().create(id, clientInventory, buf);
        client.player.containerMenu = clientMenu;
        client.setScreen(MenuScreens.create(clientMenu, clientInventory, provider.getDisplayName()));
        return OptionalInt.of(id);
    }

    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos) {
        ItemStack stack = getItemInHand(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        InteractionResult result = level().getBlockState(pos).useItemOn(stack, level(), this, hand, hit);
        return result != InteractionResult.PASS ? result : stack.getItem().useOn(new UseOnContext(this, hand, hit));
    }

    public void changeDimension(ServerLevel destination) {
        ServerLevel origin = level();
        origin.removeEntity(this);
        setLevel(destination);
        destination.addFreshEntity(this);
        Minecraft.getInstance().enterLevel(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, origin.dimension(), destination.dimension()));
    }
}
