// Stand-in for the game launcher and FML: boots the game with the mod loaded, and runs the README's example scene.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Boots a single mod by scanning the class files beside META-INF/neoforge.mods.toml. It then
 * constructs that mod with its own mod bus and subscribes its annotated classes. Finally it posts
 * registration events once each, in a fixed order, with no setup phases afterwards.
 */
public final class Launcher {
    @Nullable
    private static Launcher booted;

    public final IEventBus modBus;
    public final ModContainer container;
    public final Object mod;

    private Launcher() throws ReflectiveOperationException {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = modClasses();
        // Only the first @Mod class found is loaded, whereas FML constructs every mod it finds.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class"));
        String modId = modClass.getAnnotation(Mod.class).value();
        container = new ModContainer(modId);
        // Requires exactly an (IEventBus, ModContainer) constructor, while FML also accepts other
        // parameter lists, such as ones taking Dist.
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            // The annotation's side filter is ignored, so client-only subscribers are registered
            // too, unlike FML.
            if (subscriber != null && subscriber.modid().equals(modId)) subscribe(c);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) modBus.post(new RegisterEvent(registry.key()));
        // FML also fires setup events such as FMLCommonSetupEvent, which this sequence never
        // posts.
        modBus.post(new RegisterTicketControllersEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        Language.load(modId);
    }

    public static synchronized Launcher boot() {
        if (booted == null) {
            try {
                booted = new Launcher();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not load the mod", e);
            }
        }
        return booted;
    }

    public MinecraftServer newWorld() {
        return load(null);
    }

    public MinecraftServer load(@Nullable Map<String, Object> saved) {
        MinecraftServer server = new MinecraftServer(0L, saved);
        server.join();
        return server;
    }

    private static List<Class<?>> modClasses() throws ReflectiveOperationException {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        Path root;
        List<Path> files;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(f -> f.toString().endsWith(".class")).toList();
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read the mod's classes", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Launcher.class.getClassLoader()));
        }
        return classes;
    }

    private void subscribe(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation != null && Modifier.isStatic(method.getModifiers())) {
                listen(annotation, method.getParameterTypes()[0].asSubclass(Event.class), method);
            }
        }
    }

    private <T extends Event> void listen(SubscribeEvent annotation, Class<T> type, Method method) {
        IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
        bus.addListener(annotation.priority(), annotation.receiveCanceled(), type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void main(String[] args) {
        MinecraftServer server = boot().newWorld();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayers().get(0);
        for (int x = -2; x <= 40; x++) {
            for (int z = -1; z <= 1; z++) level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        }
        BlockPos start = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(start, Blocks.RAIL.defaultBlockState().setValue(BlockStateProperties.RAIL_SHAPE, RailShape.EAST_WEST));

        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("bulletsrails", "trailblazer_cart"))));
        player.useItemOn(InteractionHand.MAIN_HAND, start);
        Entity cart = level.getEntities().stream().filter(AbstractMinecart.class::isInstance).findFirst().orElseThrow();

        Inventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Items.RAIL, 64));
        inventory.setItem(1, new ItemStack(Items.COAL, 4));
        player.interactOn(cart, InteractionHand.MAIN_HAND);
        AbstractContainerMenu menu = player.containerMenu;
        for (Slot slot : menu.slots) {
            if (slot.container == inventory && slot.getContainerSlot() < 2) menu.quickMoveStack(player, slot.index);
        }
        player.setPos(cart.getX() - 1.0, cart.getY(), cart.getZ());
        cart.push(player);
        for (int tick = 0; tick < 100; tick++) server.tick();

        StringBuilder track = new StringBuilder();
        for (int x = 0; x <= 40; x++) {
            track.append(level.getBlockState(new BlockPos(x, 1, 0)).getBlock() instanceof BaseRailBlock ? '=' : '.');
        }
        int railsLeft = 0, coalLeft = 0;
        Container cartInventory = (Container) cart;
        for (int i = 0; i < cartInventory.getContainerSize(); i++) {
            ItemStack stack = cartInventory.getItem(i);
            if (stack.is(Items.RAIL)) railsLeft += stack.getCount();
            if (stack.is(Items.COAL)) coalLeft += stack.getCount();
        }
        System.out.println("Track at y = 1 along x = 0..40 after 100 ticks: " + track);
        System.out.printf("Laid %d rails; the cart is at x = %.1f with %d rails and %d coal left.%n",
                track.chars().filter(c -> c == '=').count() - 1, cart.getX(), railsLeft, coalLeft);
    }
}
