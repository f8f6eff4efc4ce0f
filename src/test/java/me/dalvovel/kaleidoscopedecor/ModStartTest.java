/* Issue 2: the start's registrations and config copy, the creative tab order rule. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.init.ModItems;
import me.dalvovel.kaleidoscopedecor.init.ModTabs;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.fml.loading.GameLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks what one start of the game leaves behind: how many blocks, items, block entity types and
 * data components carry the mod's namespace, the default appearance config copied to the config
 * folder, and the contents and order of the mod's creative tab. A second check starts the game in
 * a separate JVM with a user config and reads that tab back from the process's printed output.
 */
class ModStartTest extends GameTest {
    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("cocktail_decor")).count();
    }

    @Test
    void startRegistersTheModCopiesTheConfigAndFillsTheTab() throws Exception {
        // Counts in order: 51 blocks, 52 items, 4 block entity types, 2 data component types.
        assertEquals(List.of(51L, 52L, 4L, 2L), Stream.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.DATA_COMPONENT_TYPE).map(ModStartTest::count).toList());
        try (var in = ModStartTest.class.getResourceAsStream("/cocktail_decor/appearances_default.json")) {
            // The copied config must match the bundled default byte for byte.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(AppearanceRegistry.configFile()));
        }
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("cocktail_decor:main"));
        // buildContents must run before getDisplayItems holds anything.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, server().registryAccess()));
        List<String> ids = tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        assertEquals(51, ids.size());
        assertEquals(List.of("shaker_spinner", "christmas_tree", "plain_water"), ids.subList(0, 3));
        assertEquals(List.of("bartender_suit_chestplate", "bartender_suit_leggings", "bartender_suit_boots"), ids.subList(48, 51));
        // darksoul_5 is kept out of the tab.
        assertFalse(ids.contains("darksoul_5"));
        assertSame(ModItems.BARTENDER_CHESTPLATE.get(), tab.getIconItem().getItem());
    }

    /* A user's config that adds appearances and reorders them, read by a fresh start in another JVM. */
    @Test
    @SuppressWarnings("unchecked")
    void tabPutsTabOrderFirstThenUnlistedIdsInIdOrderAndHidesDarksoul(@TempDir Path game) throws Exception {
        Path config = Files.createDirectories(game.resolve("config/cocktail_decor")).resolve("appearances.json");
        Files.writeString(config, "{\"appearances\":[{\"id\":\"zz_extra\"},{\"id\":\"darksoul_5\"},"
                + "{\"id\":\"tequila_sunset\"},{\"id\":\"aa_extra\"}]}");
        // This JVM already booted with a fresh config, so a separate process gets the same class
        // path and a game dir property pointing at the temporary folder; stderr is merged so a
        // failure message shows the whole output.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dcocktail_decor.gameDir=" + game,
                GameLauncher.class.getName()).redirectErrorStream(true).start();
        List<String> lines = new String(process.getInputStream().readAllBytes()).lines().toList();
        assertEquals(0, process.waitFor(), String.join("\n", lines));
        // The tab's entries are the lines between its header and the next section's header, each
        // trimmed and stripped of the namespace.
        List<String> tab = new ArrayList<>(lines.subList(lines.indexOf("creative tab cocktail_decor:main:") + 1,
                lines.indexOf("block entity renderers:")));
        tab.replaceAll(line -> line.trim().substring("cocktail_decor:".length()));
        // TAB_ORDER is private, so it is read by reflection.
        var order = ModTabs.class.getDeclaredField("TAB_ORDER");
        order.setAccessible(true);
        List<String> expected = new ArrayList<>(List.of("shaker_spinner", "christmas_tree"));
        expected.addAll((List<String>) order.get(null));
        // Unlisted ids come sorted by id, aa_extra before zz_extra, though the config names
        // zz_extra first; darksoul_5 from the config still stays hidden.
        expected.addAll(List.of("aa_extra", "zz_extra", "bartender_suit_chestplate", "bartender_suit_leggings", "bartender_suit_boots"));
        assertEquals(expected, tab);
    }
}
