// Stand-in for the NeoForge loader and a dedicated server's launch: loads the mod as the game does
// (constructs the @Mod class, subscribes its @EventBusSubscriber classes, fires registration,
// capability, payload, setup and client registration events), loads its Jade plugin, starts a
// one-world server that one player joins, then runs console lines from standard input through the
// command dispatcher, printing the replies, until "stop".
// Settings: host.worldDir / HOST_WORLD_DIR (default "world" in the game folder), and those of
// FMLPaths (host.gameDir, host.configDir) and ModList (host.absentMods).
package host;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.GameData;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.JadeHost;

public final class Start {
    private static Start loaded;

    public final IEventBus modBus;
    public final JadeHost jade = new JadeHost();
    public final MinecraftServer server;
    public final ServerPlayer player;

    private Start() throws ReflectiveOperationException, IOException, URISyntaxException {
        Bootstrap.bootStrap();
        List<Class<?>> classes = compiledClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
        String modId = modClass.getAnnotation(Mod.class).value();
        ModContainer container = new ModContainer(modId);
        modBus = container.getEventBus();
        construct(modClass, container);
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            // The side is not checked, so classes marked for the client only are subscribed too,
            // which the game's dedicated server would not do.
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        GameData.postRegisterEvents(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        Minecraft mc = Minecraft.getInstance();
        // Client registration events run here too, which a dedicated server never fires.
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors(), mc.getBlockColors()));
        modBus.post(new FMLClientSetupEvent());
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(WailaPlugin.class)) jade.load((IWailaPlugin) c.getDeclaredConstructor().newInstance());
        }

        String world = System.getProperty("host.worldDir", System.getenv("HOST_WORLD_DIR"));
        server = new MinecraftServer(world == null ? FMLPaths.GAMEDIR.get().resolve("world") : Path.of(world));
        server.getCommands();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        mc.player = player;
        mc.level = server.overworld();
        ServerPlayer.clientMenus = mc.getConnection();
        server.getPlayerList().placeNewPlayer(player);
    }

    /** Loads the mod and starts the server once per process: registries are process-wide, as in the game. */
    public static synchronized Start load() {
        if (loaded == null) {
            try {
                loaded = new Start();
            } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not load the mod", e);
            }
        }
        return loaded;
    }

    /** One game tick: every level, then the client. */
    public void tick() {
        for (ServerLevel level : server.getAllLevels()) level.tick();
        Minecraft.getInstance().tick();
    }

    /** Runs a console line as a dedicated server does, returning the replies. */
    public List<String> console(String line) {
        List<String> replies = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(message -> replies.add(message.getString()), Vec3.ZERO, server.overworld(), 4, null);
        server.getCommands().performPrefixedCommand(source, line);
        return replies;
    }

    // As a stopping server does: the player is let go (and its client logs out), then the world is saved.
    public void stop() {
        server.getPlayerList().remove(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.saveAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    public static void main(String[] args) throws InterruptedException {
        Start start = load();
        System.out.println("Done. Type a command, or \"stop\".");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // the console is gone: stop as on end of input
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        // The server thread: twenty ticks a second, console lines run between ticks.
        while (true) {
            // A tick runs only after 50 ms pass with no line, so lines arriving faster hold ticks
            // back, where the game ticks on a fixed 50 ms schedule.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                start.tick();
                continue;
            }
            line = line.strip();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            start.console(line).forEach(System.out::println);
        }
        start.stop();
        System.out.println("Stopped.");
    }

    private static void construct(Class<?> modClass, ModContainer container) throws ReflectiveOperationException {
        for (Constructor<?> c : modClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Parameters other than the bus and container get null, where FML also passes a
                // Dist and refuses other types.
                args[i] = types[i] == IEventBus.class ? container.getEventBus() : types[i] == ModContainer.class ? container : null;
            }
            c.newInstance(args);
            return;
        }
        throw new IllegalStateException(modClass + " has no public constructor");
    }

    /** Every class in the folder this host was compiled into, which holds the mod's classes too. */
    private static List<Class<?>> compiledClasses() throws IOException, URISyntaxException {
        Path root = Path.of(Start.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Start.class.getClassLoader()));
                } catch (LinkageError | ClassNotFoundException ignored) {
                    // not loadable on its own; no loader annotation can be on it
                }
            }
        }
        return classes;
    }
}
