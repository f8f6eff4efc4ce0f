/* Issue 5: decor cocktail blocks placed, reloaded, broken and shovelled; components, shape, light, shards. */
package me.dalvovel.kaleidoscopedecor;

import static com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.GlasswareBlock.FACING;
import static me.dalvovel.kaleidoscopedecor.init.ModDataComponents.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.init.*;
import com.github.ysbbbbbb.kaleidoscopetavern.item.*;
import io.netty.buffer.Unpooled;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;

class DecorBlockTest extends GameTest {
    /**
     * A single haste entry, enough to check that effects are carried across every conversion.
     */
    private static final List<DrinkEffectData.Entry> EFFECTS = List.of(new DrinkEffectData.Entry(MobEffects.DIG_SPEED, 30, 1, 1.0F));
    private static final ResourceLocation LAPIS = ResourceLocation.parse("lapis_lazuli");
    /**
     * A dyed state with a distinct colour, so a lost or default dye state shows up as a mismatch.
     */
    private static final DyeState DYED = new DyeState(true, 0xABCDEF);

    /**
     * Registry access shared by item and block-entity saving and by the network buffer.
     */
    private static final RegistryAccess ACCESS = level().registryAccess();

    private static Block block(String appearance) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse("cocktail_decor:" + appearance));
    }

    /**
     * Builds an east-facing decor block carrying effects, colour 0x123456, the given source item
     * and the dye state. A shovel holder standing at the block then right-clicks it, and the
     * converted block must keep facing EAST. The player is returned so its inventory can be
     * checked.
     */
    private static ServerPlayer shovel(BlockPos pos, String appearance, ResourceLocation source) {
        level().setBlockAndUpdate(pos, block(appearance).defaultBlockState().setValue(FACING, Direction.EAST));
        var be = (DecorCocktailBlockEntity) level().getBlockEntity(pos);
        be.setEffects(EFFECTS);
        be.setColor(0x123456);
        be.setSourceItem(source);
        DyeUtil.writeTo(be, DYED);
        var player = player(new ItemStack(Items.IRON_SHOVEL));
        player.setPos(pos.getX(), pos.getY(), pos.getZ());
        rightClick(player, pos);
        assertEquals(Direction.EAST, level().getBlockState(pos).getValue(FACING));
        return player;
    }

    @Test
    void placingReloadingAndBreakingKeepTheData() {
        var pos = freshPos();
        var stack = new ItemStack(block("blue_moon"));
        SignatureCocktailBlockItem.setEffects(stack, EFFECTS);
        SignatureCocktailBlockItem.setColor(stack, 0x123456);
        BottleBlockItem.setBrewLevel(stack, 3);
        stack.set(SOURCE_ITEM.get(), LAPIS);
        DyeUtil.writeTo(stack, DYED);
        var player = player(stack.copy());
        rightClick(player, pos);
        var placed = level().getBlockEntity(pos);
        // The live block entity and one rebuilt from its full save must both hold effects, colour,
        // source item, brew level 3 and dye state.
        for (BlockEntity be : List.of(placed, BlockEntity.loadStatic(pos, placed.getBlockState(), placed.saveWithFullMetadata(ACCESS), ACCESS))) {
            var decor = (DecorCocktailBlockEntity) be;
            assertEquals(List.of(EFFECTS, 0x123456, LAPIS, 3, DYED),
                    List.of(decor.getEffects(), decor.getColor(), decor.getSourceItem(), decor.getBrewLevel(), DyeUtil.readFrom(decor)));
        }
        player.gameMode.destroyBlock(pos);
        var drops = takeDrops(pos);
        assertEquals(1, drops.size());
        // Breaking gives back a single stack equal in item and components to the one placed.
        assertTrue(ItemStack.isSameItemSameComponents(stack, drops.get(0)));
        // A 2001 event with the glass state means glass break effects were played.
        assertTrue(level().levelEvents.stream().anyMatch(e -> e.type() == 2001 && e.data() == Block.getId(Blocks.GLASS.defaultBlockState())));
    }

    @Test
    void shovelRestoresTheCocktailAndGivesTheSourceItemBack() {
        var pos = freshPos();
        var dirty = Minecraft.getInstance().levelRenderer.dirtySections;
        // The dirty list is cleared first, so the later check only sees sections dirtied by this
        // conversion.
        dirty.clear();
        var player = shovel(pos, "blue_moon", LAPIS);
        assertSame(ModBlocks.SIGNATURE_COCKTAIL.get(), level().getBlockState(pos).getBlock());
        var be = (SignatureCocktailBlockEntity) level().getBlockEntity(pos);
        // The blue_moon block becomes a signature cocktail with the same effects, colour and dye;
        // the lapis source goes to the player.
        assertEquals(List.of(EFFECTS, 0x123456, DYED), List.of(be.getEffects(), be.getColor(), DyeUtil.readFrom(be)));
        assertEquals(1, player.getInventory().countItem(BuiltInRegistries.ITEM.get(LAPIS)));
        assertTrue(level().particles.stream().anyMatch(p -> p.type() == ParticleTypes.EFFECT && p.x() == pos.getX() + 0.5));
        tick(1);
        assertTrue(dirty.contains(new LevelRenderer.Section(pos.getX() >> 4, 4, 0)));
    }

    @Test
    void shovelEmptiesAPouredGlassAndGivesOnlyAnExistingSourceBack() {
        var pos = freshPos();
        // A poured appearance, plain_water, becomes empty glassware and returns its vodka source.
        assertEquals(1, shovel(pos, "plain_water", ModItems.VODKA.getId()).getInventory().countItem(ModItems.VODKA.get()));
        assertSame(ModBlocks.EMPTY_GLASSWARE.get(), level().getBlockState(pos).getBlock());
        // With no source, or one naming an item that does not exist, only the shovel stays in the
        // inventory, so nothing is handed back.
        for (ResourceLocation source : new ResourceLocation[] {null, ResourceLocation.parse("cocktail_decor:gone")}) {
            pos = freshPos();
            assertEquals(1, shovel(pos, "blue_moon", source).getInventory().items.stream().filter(s -> !s.isEmpty()).count());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void componentsSurviveSavingAndTheNetwork() {
        // Each component must survive both an item save and parse and a stream-codec encode and
        // decode.
        for (Object[] c : new Object[][] {{SOURCE_ITEM.get(), LAPIS}, {DYE_STATE.get(), DYED}}) {
            var type = (DataComponentType<Object>) c[0];
            var stack = new ItemStack(block("blue_moon"));
            stack.set(type, c[1]);
            assertEquals(c[1], ItemStack.parse(ACCESS, stack.save(ACCESS)).orElseThrow().get(type));
            var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), ACCESS);
            type.streamCodec().encode(buf, c[1]);
            assertEquals(c[1], type.streamCodec().decode(buf));
        }
    }

    @Test
    void shortguyShapeMolotovLightAndLandingShards() {
        var pos = freshPos();
        var blueMoon = block("blue_moon").defaultBlockState();
        // shortguy's shape is lower than a standard decor block's.
        assertTrue(block("shortguy").defaultBlockState().getShape(level(), pos).maxY() < blueMoon.getShape(level(), pos).maxY());
        // Light depends on the block, not the state passed in: molotov_drink gives 14 even with
        // the blue_moon state, and blue_moon gives 0.
        assertEquals(14, block("molotov_drink").getLightEmission(blueMoon, level(), pos));
        assertEquals(0, blueMoon.getBlock().getLightEmission(blueMoon, level(), pos));
        var shard = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.GLASS.defaultBlockState());
        // The shard count is not the requested number: a request of 1 gives 2 glass shards and 12
        // gives 6. Returning true marks the landing effect as handled.
        for (int[] asked : new int[][] {{1, 2}, {12, 6}}) {
            int before = level().particles.size();
            assertTrue(blueMoon.addLandingEffects(level(), pos, blueMoon, player(ItemStack.EMPTY), asked[0]));
            assertEquals(asked[1], level().particles.subList(before, level().particles.size()).stream().filter(p -> p.type().equals(shard)).count());
        }
    }
}
