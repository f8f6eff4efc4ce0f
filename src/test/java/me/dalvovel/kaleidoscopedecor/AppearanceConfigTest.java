/* Issue 3: the appearance config (merge, skipped entries, colours) and the decoration-item mapping rebuilt on tag updates. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each test writes the live config file and reloads the registry. The after-each hook puts the
 * bundled file back, so every test starts from the shipped appearances and tag mapping.
 */
class AppearanceConfigTest extends GameTest {
    private static final Path FILE = AppearanceRegistry.configFile();

    /**
     * Reads the shipped default config from the classpath. It is the reference for the merge
     * checks and the content written back after each test.
     */
    private static byte[] bundled() throws Exception {
        try (var in = AppearanceConfigTest.class.getResourceAsStream("/cocktail_decor/appearances_default.json")) {
            return in.readAllBytes();
        }
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /**
     * Merge backups sit beside the config and have the "appearances.json.bak_" prefix. Cleanup
     * deletes them all, so each test starts with zero and can expect exactly one after a merge.
     */
    private static List<Path> backups() throws Exception {
        try (Stream<Path> files = Files.list(FILE.getParent())) {
            return files.filter(f -> f.getFileName().toString().startsWith("appearances.json.bak_")).toList();
        }
    }

    /**
     * Writes the text as given, then reloads. The ids come back in registry order, so both order
     * and count of kept entries can be checked.
     */
    private static List<String> load(String json) throws Exception {
        Files.writeString(FILE, json);
        AppearanceRegistry.load();
        return AppearanceRegistry.all().stream().map(Appearance::id).toList();
    }

    /**
     * The decoration-item mapping is rebuilt on this event. Tests that change decoration tags or
     * blocked items must post it before querying decorationTarget or decorationItems.
     */
    private static void tagsUpdated() {
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(server().registryAccess()));
    }

    /**
     * Order matters: remove backups, write the bundled file, reload, then post the tag event so
     * the mapping matches the shipped config again.
     */
    @AfterEach
    void restoreShippedAppearances() throws Exception {
        for (Path backup : backups()) {
            Files.delete(backup);
        }
        Files.write(FILE, bundled());
        AppearanceRegistry.load();
        tagsUpdated();
    }

    @Test
    void startMapsTheShippedTags() {
        // The two lookups are separate: ice maps to snow_river only as a cocktail decoration, and
        // vodka maps to plain_water only as a pour.
        assertSame(AppearanceRegistry.byId("snow_river"), AppearanceRegistry.cocktailTarget(item("minecraft:ice")));
        assertSame(AppearanceRegistry.byId("plain_water"), AppearanceRegistry.pourTarget(item("kaleidoscope_tavern:vodka")));
        assertNull(AppearanceRegistry.pourTarget(item("minecraft:ice")));
        assertNull(AppearanceRegistry.cocktailTarget(item("kaleidoscope_tavern:vodka")));
    }

    @Test
    void mergeAppendsMissingBundledEntriesAfterABackupAndLeavesACompleteFileAlone() throws Exception {
        // This is the compact Gson form of the bundled file. With all 47 shipped entries present,
        // the file must stay byte-for-byte unchanged and no backup may appear.
        String complete = new Gson().toJson(JsonParser.parseString(new String(bundled())));
        assertEquals(47, load(complete).size());
        assertEquals(complete, Files.readString(FILE));
        assertTrue(backups().isEmpty());

        // snow_river overrides a shipped entry and my_own is new. Expected result: the user's two
        // entries keep their order, then the 46 missing bundled entries follow in bundled order,
        // starting plain_water, bambooism, for 2 + 46 = 48.
        String own = "{\"appearances\":[{\"id\":\"snow_river\",\"fixed_color\":\"#123456\"},{\"id\":\"my_own\"}]}";
        List<String> ids = load(own);
        assertEquals(List.of("snow_river", "my_own", "plain_water", "bambooism"), ids.subList(0, 4));
        assertEquals(48, ids.size());
        assertEquals(0x123456, AppearanceRegistry.byId("snow_river").fixedColor());
        assertEquals(48, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().getAsJsonArray("appearances").size());
        List<Path> backups = backups();
        assertEquals(1, backups.size());
        // The backup name ends in eight digits, an underscore and six digits. The backup holds the
        // user's text as it was before the merge.
        assertTrue(backups.get(0).getFileName().toString().matches("appearances\\.json\\.bak_\\d{8}_\\d{6}"));
        assertEquals(own, Files.readString(backups.get(0)));
    }

    @Test
    void brokenConfigsLeaveNothingAndBadDuplicateAndNonObjectEntriesAreSkipped() throws Exception {
        // Empty or unparseable text yields no appearances at all; bundled entries are not appended
        // in that case.
        assertEquals(List.of(), load(""));
        assertEquals(List.of(), load("{not json"));
        // "bad-id" is skipped, the number 5 is skipped as a non-object, and the second snow_river
        // is dropped as a duplicate, so its enabled:false never applies. With 45 missing bundled
        // entries appended, the total is 2 + 45 = 47.
        List<String> ids = load("{\"appearances\":[{\"id\":\"bad-id\"},{\"id\":\"snow_river\"},5,"
                + "{\"id\":\"snow_river\",\"enabled\":false},{\"id\":\"molotov_drink\"}]}");
        assertEquals(List.of("snow_river", "molotov_drink", "plain_water"), ids.subList(0, 3));
        assertEquals(47, ids.size());
        assertTrue(AppearanceRegistry.byId("snow_river").enabled());
    }

    @Test
    void coloursAndSwitchesParse() throws Exception {
        // Colour forms checked: "#80445566" carries alpha, which is dropped to give 0x445566, and
        // "778899" is accepted without '#'. "#FFF" expands to 0xFFFFFF, the invalid "#GG0000" also
        // yields 0xFFFFFF, and a missing tooltip colour gives -1. set_bonus is absent and reads as
        // enabled.
        load("{\"fall_shards\":false,\"appearances\":["
                + "{\"id\":\"a\",\"fixed_color\":\"#112233\",\"look_color\":\"#80445566\",\"tooltip_color\":\"778899\"},"
                + "{\"id\":\"b\",\"fixed_color\":\"#FFF\",\"look_color\":\"#GG0000\"}]}");
        Appearance a = AppearanceRegistry.byId("a");
        Appearance b = AppearanceRegistry.byId("b");
        assertEquals(List.of(0x112233, 0x445566, 0x778899), List.of(a.fixedColor(), a.lookColor(), a.tooltipColor()));
        assertEquals(List.of(0xFFFFFF, 0xFFFFFF, -1), List.of(b.fixedColor(), b.lookColor(), b.tooltipColor()));
        assertFalse(AppearanceRegistry.fallShards());
        assertTrue(AppearanceRegistry.setBonusEnabled());
    }

    @Test
    void conflictsBlockedItemsShovelsAndDisabledAppearancesMapToNothing() throws Exception {
        // The unknown blocked item must not stop loading. twin reuses an existing appearance tag,
        // digger points at the vanilla shovel tag, and darksoul_5 is disabled.
        load("{\"blocked_items\":[\"minecraft:fire_charge\",\"minecraft:no_such_item\"],\"appearances\":["
                + "{\"id\":\"snow_river\"},{\"id\":\"molotov_drink\"},{\"id\":\"darksoul_5\",\"enabled\":false},"
                + "{\"id\":\"twin\",\"decoration_tag\":\"cocktail_decor:appearance/watermelon\"},"
                + "{\"id\":\"digger\",\"decoration_tag\":\"minecraft:shovels\"}]}");
        tagsUpdated();
        // The four null lookups below are the cases in the test name. They differ in one way:
        // shovels are left out of decorationItems entirely, while the wither rose stays a
        // decoration item with no target.
        assertSame(AppearanceRegistry.byId("snow_river"), AppearanceRegistry.decorationTarget(item("minecraft:ice")));
        assertNull(AppearanceRegistry.decorationTarget(item("kaleidoscope_tavern:sweet_berry_wine")));
        assertNull(AppearanceRegistry.decorationTarget(item("minecraft:fire_charge")));
        assertNull(AppearanceRegistry.decorationTarget(item("minecraft:iron_shovel")));
        assertFalse(AppearanceRegistry.decorationItems().contains(item("minecraft:iron_shovel")));
        assertNull(AppearanceRegistry.decorationTarget(item("minecraft:wither_rose")));
        assertTrue(AppearanceRegistry.decorationItems().contains(item("minecraft:wither_rose")));
    }
}
