/* Stand-in for the FML loader's start-up: loads the tavern and the mod, fires the registration events, starts the
   Jade plugins and an integrated server, then the JEI plugins as JEI does once the client has joined the world;
   main() prints what got registered. */
package net.neoforged.fml.loading;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaClientRegistration;

public final class GameLauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameLauncher.class);
    private static final String SCAN_ROOT = "me/dalvovel/";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static GameLauncher instance;
    private static RuntimeException failure;

    private final String modId;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final GuiLayerManager guiLayers = new GuiLayerManager();
    private final PluginLoader jei;
    private final WailaClientRegistration jade;
    private final MinecraftServer server;

    public static synchronized GameLauncher start() {
        if (failure != null) {
            throw new IllegalStateException("The game already failed to start in this JVM", failure);
        }
        if (instance == null) {
            try {
                instance = new GameLauncher();
            } catch (RuntimeException e) {
                failure = e;
                throw e;
            }
        }
        return instance;
    }

    private GameLauncher() {
        Bootstrap.bootStrap();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        modId = readModId(loader);
        List<Class<?>> classes = scan(loader);
        LOGGER.info("Loading mod {} ({} classes under {})", modId, classes.size(), SCAN_ROOT);

        KaleidoscopeTavern.init(modBus);
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && modId.equals(c.getAnnotation(Mod.class).value()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class under " + SCAN_ROOT));
        construct(modClass, modBus, new ModContainer(modId, modBus));
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Always registers as the client side, while FML compares value with the side actually
            // running, so a server would pick other classes.
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }

        for (Registry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        Minecraft minecraft = Minecraft.getInstance();
        modBus.post(new RegisterColorHandlersEvent.Block(minecraft.getBlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterGuiLayersEvent(guiLayers));

        List<IModPlugin> jeiPlugins = new ArrayList<>();
        List<IWailaPlugin> jadePlugins = new ArrayList<>();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class)) {
                jeiPlugins.add((IModPlugin) construct(c));
            }
            if (c.isAnnotationPresent(WailaPlugin.class)) {
                jadePlugins.add((IWailaPlugin) construct(c));
            }
        }
        jade = WailaClientRegistration.load(jadePlugins);

        server = new MinecraftServer();
        server.loadData();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(server.registryAccess()));
        jei = PluginLoader.load(jeiPlugins);
    }

    /**
     * Returns only the first modId line, while FML reads every mods entry of the file, so a file
     * declaring several mods loads only its first here.
     */
    private static String readModId(ClassLoader loader) {
        URL url = loader.getResource("META-INF/neoforge.mods.toml");
        if (url == null) {
            throw new IllegalStateException("META-INF/neoforge.mods.toml is not on the class path");
        }
        try (var reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = MOD_ID.matcher(line);
                if (m.find()) {
                    return m.group(1);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
        throw new IllegalStateException("No modId=\"...\" line in " + url);
    }

    /**
     * Collects classes only under this fixed package root on the class path, while FML takes
     * annotated classes from the scan data of each whole mod file.
     */
    private static List<Class<?>> scan(ClassLoader loader) {
        Set<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(SCAN_ROOT))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().forEach(e -> addClass(e.getName(), names));
                    }
                } else if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root.resolve(SCAN_ROOT))) {
                        files.forEach(f -> addClass(root.relativize(f).toString().replace('\\', '/'), names));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the class path under " + SCAN_ROOT, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                c.getAnnotations();
                classes.add(c);
            } catch (ClassNotFoundException | LinkageError | RuntimeException e) {
                LOGGER.debug("Skipping {}: {}", name, e.toString());
            }
        }
        return classes;
    }

    private static void addClass(String path, Set<String> names) {
        if (path.startsWith(SCAN_ROOT) && path.endsWith(".class") && !path.endsWith("-info.class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    /**
     * Tries only a no-argument constructor or an (IEventBus, ModContainer) one, while NeoForge's
     * loader also accepts other parameter orders and types such as Dist.
     */
    private static Object construct(Class<?> c, Object... args) {
        try {
            Class<?>[] types = args.length == 0 ? new Class<?>[0] : new Class<?>[] {IEventBus.class, ModContainer.class};
            return c.getDeclaredConstructor(types).newInstance(args);
        } catch (InvocationTargetException e) {
            // Rethrows the constructor's own exception, while FML wraps construction failures in a
            // ModLoadingException.
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException("Constructing " + c.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + c.getName(), e);
        }
    }

    public MinecraftServer server() { return server; }
    public String modId() { return modId; }
    public PluginLoader jei() { return jei; }
    public WailaClientRegistration jade() { return jade; }
    public GuiLayerManager guiLayers() { return guiLayers; }

    private static long count(Registry<?> registry, String namespace) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).count();
    }

    public static void main(String[] args) {
        GameLauncher game = start();
        String id = game.modId();
        PrintStream out = System.out;
        out.println("mod " + id);
        out.println("blocks: " + count(BuiltInRegistries.BLOCK, id));
        out.println("items: " + count(BuiltInRegistries.ITEM, id));
        out.println("block entity types: " + count(BuiltInRegistries.BLOCK_ENTITY_TYPE, id));
        out.println("data component types: " + count(BuiltInRegistries.DATA_COMPONENT_TYPE, id));
        for (ResourceLocation tabId : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            if (tabId.getNamespace().equals(id)) {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(tabId);
                tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, game.server().registryAccess()));
                out.println("creative tab " + tabId + ":");
                for (ItemStack stack : tab.getDisplayItems()) {
                    out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
                }
            }
        }
        out.println("block entity renderers:");
        BlockEntityRenderers.providers().forEach((type, provider) -> out.println("  "
                + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + " -> "
                + provider.create(new BlockEntityRendererProvider.Context()).getClass().getName()));
        Minecraft minecraft = Minecraft.getInstance();
        out.println("colour handlers: " + minecraft.getBlockColors().size() + " block, "
                + minecraft.getItemColors().size() + " item");
        out.println("gui layers: " + game.guiLayers().layers());
        out.println("payload channels: " + NetworkRegistry.channels());
        for (IRecipeCategory<?> category : game.jei().categories()) {
            out.println("jei category " + category.getRecipeType().uid() + ": "
                    + game.jei().recipes().getOrDefault(category.getRecipeType(), List.of()).size() + " recipes");
        }
        out.println("jade providers: " + game.jade().blockComponents());
        System.exit(0);
    }
}
