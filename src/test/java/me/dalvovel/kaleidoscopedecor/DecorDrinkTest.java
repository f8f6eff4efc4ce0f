/* Issue 8: drinking decor cocktails (effect rolls, shortguy, molotov), their tooltips and the dwarf jokes. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData.Entry;
import com.github.ysbbbbbb.kaleidoscopetavern.item.*;
import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import me.dalvovel.kaleidoscopedecor.appearance.DwarfJoke;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

/**
 * Drives the mod's decor cocktails as a player would. Items are built with tavern effect entries,
 * drunk through the server game mode and ticked, then checked for applied effects, health,
 * recorded explosions and chat lines. Tooltip lines are read straight off the stacks. The joke
 * file is rewritten per test through jokes() and deleted after each test, so a test that writes
 * none sees no custom jokes. DwarfJoke.onDrink is also called directly to check the no-repeat
 * window, the radius, reloading and chance.
 */
class DecorDrinkTest extends GameTest {
    private static final Path JOKES = FMLPaths.CONFIGDIR.get().resolve("cocktail_decor/dwarf_jokes.json");
    /**
     * Starts at a fixed time and grows by one second per write, so each rewrite of the joke file
     * carries a strictly later modification time than the one before, even when two writes fall in
     * the same clock tick.
     */
    private static long stamp = 1_000_000_000L;

    private static ItemStack cocktail(String id, Entry... effects) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("cocktail_decor:" + id)));
        // Entry fields as used in these tests: effect, duration in seconds (30 gives 600 ticks and
        // the tooltip text 0:30), amplifier, and chance (1f always applied, 0f never).
        SignatureCocktailBlockItem.setEffects(stack, List.of(effects));
        return stack;
    }

    private static void jokes(String json) throws IOException {
        Files.writeString(JOKES, json);
        Files.setLastModifiedTime(JOKES, FileTime.fromMillis(stamp += 1000));
    }

    private static List<String> chat(ServerPlayer p) {
        return p.chatMessages.stream().map(Component::getString).toList();
    }

    private static List<Component> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
    }

    /**
     * Casts the first format argument of a translatable line, so it only works on lines whose
     * first argument is itself a Component.
     */
    private static Component arg(Component line) {
        return (Component) line.args().get(0);
    }

    @AfterEach
    void restoreDefaultJokes() throws IOException {
        Files.deleteIfExists(JOKES);
    }

    @Test
    void shortguyDrinkGivesHasteAndJoke() {
        var p = player(cocktail("shortguy"));
        p.gameMode.useItem(p, level(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        // Nine ticks into drinking there is no Haste yet; it lands on the tenth tick with 7200
        // ticks (six minutes) of duration, and the first chat line carries the default joke prefix
        // because no custom file exists.
        tick(9);
        assertNull(p.getEffect(MobEffects.DIG_SPEED));
        tick(1);
        assertEquals(7200, p.getEffect(MobEffects.DIG_SPEED).getDuration());
        assertTrue(chat(p).get(0).startsWith("【仇恨之书】"));
    }

    @Test
    void tooltipLines() {
        var molotov = cocktail("molotov_drink", new Entry(MobEffects.MOVEMENT_SPEED, 30, 0, 1f),
                new Entry(MobEffects.DAMAGE_BOOST, 60, 0, 0.5f));
        BottleBlockItem.setBrewLevel(molotov, 2);
        var lines = tooltip(molotov);
        assertEquals(5, lines.size());
        assertEquals("message.kaleidoscope_tavern.barrel.brew_level.2", arg(lines.get(1)).translationKey());
        assertEquals("0:30", lines.get(3).args().get(1));
        assertEquals("Appearance: Molotov Drink", lines.get(4).getString());
        assertEquals(0xFF5555, arg(lines.get(4)).getStyle().getColor());
        var plain = tooltip(cocktail("snow_river")).get(1);
        assertEquals("Appearance: Snow River", plain.getString());
        assertNull(arg(plain).getStyle().getColor());
        // An item that decorates a cocktail gets a gray hint line whose appearance-name argument
        // keeps its own colour.
        Component decorates = tooltip(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("fire_charge")))).get(1);
        assertEquals("Decorates a cocktail as Molotov Drink", decorates.getString());
        assertEquals(ChatFormatting.GRAY.getColor(), decorates.getStyle().getColor());
        assertEquals(0xFF5555, arg(decorates).getStyle().getColor());
    }

    @Test
    void effectRollsAndMolotovBlast() {
        var p = player(cocktail("molotov_drink", new Entry(MobEffects.MOVEMENT_SPEED, 30, 1, 1f),
                new Entry(MobEffects.DAMAGE_BOOST, 30, 0, 0f), new Entry(MobEffects.HARM, 0, 0, 1f)));
        p.setPos(3, 70, 3);
        // Only explosions recorded after this point belong to this drink.
        int blasts = level().explosions.size();
        p.gameMode.useItem(p, level(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        // Ticking for the stack's own use duration finishes the drink. Speed at chance 1f applies
        // for 30 s = 600 ticks, strength at chance 0f never does; vanilla Instant Damage at
        // amplifier 0 takes 6 of 20 health and the test expects 2 more on top.
        tick(p.getMainHandItem().getUseDuration(p));
        assertEquals(600, p.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
        assertNull(p.getEffect(MobEffects.DAMAGE_BOOST));
        assertEquals(20 - 6 - 2, p.getHealth());
        assertEquals(blasts + 1, level().explosions.size());
        var blast = level().explosions.get(blasts);
        // The blast sits 0.4 above the drinker's y of 70 and uses ExplosionInteraction.NONE, so it
        // breaks no blocks.
        assertEquals(70.4, blast.y(), 1e-9);
        assertEquals(Level.ExplosionInteraction.NONE, blast.interaction());
    }

    @Test
    void noRepeatWindow() throws IOException {
        jokes("{\"no_repeat_count\":2,\"prefix\":\"> \",\"jokes\":[\"%s!\",\"b\\nc\",\"d\"]}");
        var p = player(ItemStack.EMPTY);
        // Three jokes with a no-repeat window of 2: once two picks are excluded only one joke is
        // left, so after a random start the picks cycle with period three, which the two halves of
        // the six-pick list check.
        for (int i = 0; i < 6; i++) {
            DwarfJoke.onDrink(level(), p);
        }
        var chat = chat(p);
        // Only prefixed lines count as picks. The second line of "b\nc" is sent as its own
        // message, indented by two spaces instead of the prefix, and %s becomes the drinker's
        // name.
        var picks = chat.stream().filter(s -> s.startsWith("> ")).toList();
        assertEquals(Set.of("> Tester!", "> b", "> d"), Set.copyOf(picks.subList(0, 3)));
        assertEquals(picks.subList(0, 3), picks.subList(3, 6));
        assertEquals("  c", chat.get(chat.indexOf("> b") + 1));
    }

    @Test
    void radiusAndReload() throws IOException {
        jokes("{\"radius\":5,\"prefix\":\"\",\"jokes\":[\"near\"]}");
        ServerPlayer drinker = player(ItemStack.EMPTY), near = player(ItemStack.EMPTY), far = player(ItemStack.EMPTY);
        // A player in a separate ServerLevel, added to the server list by hand and removed in
        // finally so later tests don't see it.
        ServerPlayer away = new ServerPlayer(server(), new ServerLevel(server()), "Away", new Connection(Set.of()));
        server().getPlayerList().getPlayers().add(away);
        // From a drinker at the origin, near is exactly 5 blocks away (3-4-5) and far is √26 ≈
        // 5.10, so a radius of 5 includes its boundary.
        near.setPos(3, 0, 4);
        far.setPos(5, 0, 1);
        try {
            DwarfJoke.onDrink(level(), drinker);
            // Malformed JSON: the second drink still reaches near with the earlier joke, so a
            // broken rewrite keeps the last good config.
            jokes("{\"radius\":0,");
            DwarfJoke.onDrink(level(), drinker);
            assertEquals(List.of("near", "near"), chat(near));
            assertEquals(List.of(), chat(far));
            assertEquals(List.of(), chat(away));
            // With no radius key the joke reaches far and the player in the other level as well.
            jokes("{\"jokes\":[\"all\"]}");
            DwarfJoke.onDrink(level(), drinker);
            assertEquals(List.of("all"), chat(far));
            assertEquals(List.of("all"), chat(away));
            // Chance 0 sends nothing, so far's chat stays at one line.
            jokes("{\"chance\":0,\"jokes\":[\"x\"]}");
            DwarfJoke.onDrink(level(), drinker);
            assertEquals(List.of("all"), chat(far));
        } finally {
            server().getPlayerList().remove(away);
        }
    }
}
