/* The shaker spinner stand and the bartender suit's set bonus. */
package me.dalvovel.kaleidoscopedecor;

import static me.dalvovel.kaleidoscopedecor.block.ShakerSpinnerBlock.*;
import static me.dalvovel.kaleidoscopedecor.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.ShakerBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData.Entry;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.ShakerItem;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.blockentity.ShakerSpinnerBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class ShakerSpinnerTest extends GameTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /**
     * Places a new spinner with the given pointer value; flag 3 notifies neighbours and sends the
     * change to clients.
     */
    private static BlockPos stand(int pointer) {
        BlockPos pos = freshPos();
        level().setBlock(pos, me.dalvovel.kaleidoscopedecor.init.ModBlocks.SHAKER_SPINNER.get().defaultBlockState()
                .setValue(POINTER, pointer), 3);
        return pos;
    }

    private static void put(BlockPos pos, Block block) {
        level().setBlock(pos, block.defaultBlockState(), 3);
    }

    /**
     * Takes a Supplier so deferred registry entries such as ModBlocks.EMPTY_GLASSWARE can be
     * passed as they are; get() runs only at check time.
     */
    private static boolean is(BlockPos pos, Supplier<Block> block) {
        return level().getBlockState(pos).is(block.get());
    }

    private static boolean isLoaded(BlockPos pos) {
        return level().getBlockState(pos).getValue(LOADED);
    }

    private static ShakerSpinnerBlockEntity be(BlockPos pos) {
        return (ShakerSpinnerBlockEntity) level().getBlockEntity(pos);
    }

    /**
     * A fresh single drink of the given item with its brew level set; the tests use levels 1 to 3.
     */
    private static ItemStack drink(ItemLike item, int brew) {
        ItemStack stack = new ItemStack(item);
        BottleBlockItem.setBrewLevel(stack, brew);
        return stack;
    }

    private static ItemStack wine() {
        return drink(ModItems.WINE, 2);
    }

    /**
     * Builds a shaker whose three-slot storage holds the given stacks from slot 0 on, leaving the
     * rest empty; shaker() with no arguments is an empty shaker.
     */
    private static ItemStack shaker(ItemStack... items) {
        ItemStack shaker = new ItemStack(ModItems.SHAKER);
        ItemStackHandler h = new ItemStackHandler(3);
        for (int i = 0; i < items.length; i++) h.setStackInSlot(i, items[i]);
        ShakerItem.setStorage(shaker, h);
        return shaker;
    }

    /**
     * Mounts an empty shaker with the first click, then clicks once holding each ingredient in
     * turn; the hand is emptied at the end so the caller's next click is an empty-hand click.
     */
    private static ServerPlayer loaded(BlockPos pos, ItemStack... ingredients) {
        ServerPlayer p = player(shaker());
        rightClick(p, pos);
        for (ItemStack s : ingredients) {
            p.setItemInHand(MAIN, s);
            rightClick(p, pos);
        }
        p.setItemInHand(MAIN, ItemStack.EMPTY);
        return p;
    }

    /**
     * Puts on chest, legs and feet only, with no helmet; these three are enough for the set bonus,
     * and taking the boots off breaks it.
     */
    private static ServerPlayer suit(ServerPlayer p) {
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(BARTENDER_CHESTPLATE));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(BARTENDER_LEGGINGS));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(BARTENDER_BOOTS));
        return p;
    }

    /**
     * Takes the last action-bar message's translation key without its first 23 characters, so
     * tests compare only the final part such as "full".
     */
    private static String said(ServerPlayer p) {
        return p.actionBarMessages.get(p.actionBarMessages.size() - 1).translationKey().substring(23);
    }

    /**
     * True when any recorded sound matches both the exact position and the event; tests clear
     * level().sounds first when only one click should count.
     */
    private static boolean heard(BlockPos pos, SoundEvent sound) {
        return level().sounds.stream().anyMatch(s -> s.pos().equals(pos) && s.sound() == sound);
    }

    /**
     * Counts non-empty storage slots, 0 to 3; a shaker with no storage counts as 0.
     */
    private static long filled(ItemStack shaker) {
        ItemStackHandler h = ShakerItem.getStorage(shaker);
        return h == null ? 0 : IntStream.range(0, h.getSlots()).filter(i -> !h.getStackInSlot(i).isEmpty()).count();
    }

    /**
     * Item of the result held by the shaker mounted in the stand; AIR while no result is set.
     */
    private static Item result(BlockPos pos) {
        return ShakerItem.getResult(be(pos).getShaker()).getItem();
    }

    @Test
    void loadFillShakeAtPointerOneAndPour() {
        BlockPos floor = freshPos(), pos = floor.above(), glass = pos.relative(Direction.SOUTH);
        put(floor, Blocks.STONE);
        ServerPlayer p = player(new ItemStack(SHAKER_SPINNER));
        // Using the spinner item on the floor's top face puts the stand on the block above.
        rightClick(p, floor);
        assertEquals(Direction.NORTH, level().getBlockState(pos).getValue(FACING));
        // The glass one block south of the stand is the pour target.
        put(glass, ModBlocks.EMPTY_GLASSWARE.get());
        // This click turns the pointer from 0 to 1, the pointer the shake below runs at.
        rightClick(p, pos);
        p = loaded(pos, drink(ModItems.MINERS_STAR, 2), drink(ModItems.MOTHER_SNOW, 2), drink(ModItems.LUMINOUS_BRIDE, 2));
        assertTrue(isLoaded(pos));
        rightClick(p, pos);
        tick(35);
        assertEquals(ModItems.SIGNATURE_COCKTAIL.get(), result(pos));
        rightClick(p, pos);
        // The glass is filled on the tenth tick after the pour click, not the ninth.
        tick(9);
        assertTrue(is(glass, ModBlocks.EMPTY_GLASSWARE));
        tick(1);
        assertTrue(is(glass, ModBlocks.SIGNATURE_COCKTAIL));
        var drink = (SignatureCocktailBlockEntity) level().getBlockEntity(glass);
        assertEquals(List.of(new Entry(MobEffects.MOVEMENT_SPEED, 60, 0, 1f), new Entry(MobEffects.DIG_SPEED, 30, 0, 1f)), drink.getEffects());
        assertEquals(0xAAE2E2, drink.getColor());
        assertEquals(0, filled(be(pos).getShaker()));
        // Fifteen more ticks, 25 after the pour click, and the pour is over.
        tick(15);
        assertFalse(be(pos).isPouring());
    }

    @Test
    void setBonusShakesPartShakerAndLoadsBrewThree() {
        // With the suit on, using a shaker holding just one wine starts shaking it in hand.
        ServerPlayer p = suit(player(shaker(wine())));
        p.gameMode.useItem(p, level(), p.getMainHandItem(), MAIN);
        tick(40);
        assertTrue(ShakerItem.hasResult(p.getMainHandItem()));
        BlockPos pos = freshPos();
        put(pos, ModBlocks.SHAKER.get());
        // Brew 2 then brew 3 go into a placed tavern shaker; only the brew-3 click plays the stone
        // place sound.
        for (int brew = 2; brew <= 3; brew++) {
            p.setItemInHand(MAIN, drink(ModItems.WINE, brew));
            level().sounds.clear();
            rightClick(p, pos);
            assertEquals(brew == 3, heard(pos, SoundEvents.STONE_PLACE));
        }
        assertEquals(3, BottleBlockItem.getBrewLevel(((ShakerBlockEntity) level().getBlockEntity(pos)).getStorage().getStackInSlot(1)));
    }

    @Test
    void noSetBonusWithoutFullSuitOrWithSwitchOff() throws Exception {
        ServerPlayer p = suit(player(shaker(wine())));
        // Without boots the set is incomplete, so the shaker is not put to use.
        p.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        p.gameMode.useItem(p, level(), p.getMainHandItem(), MAIN);
        assertFalse(p.isUsingItem());
        suit(p);
        var config = AppearanceRegistry.configFile();
        var original = Files.readString(config);
        // The regex matches the first opening brace of the JSON config, so the switch becomes the
        // object's first field and the rest stays unchanged.
        Files.writeString(config, original.replaceFirst("\\{", "{\"set_bonus_enabled\": false,"));
        AppearanceRegistry.load();
        try {
            p.gameMode.useItem(p, level(), p.getMainHandItem(), MAIN);
            assertFalse(p.isUsingItem());
        } finally {
            Files.writeString(config, original);
            AppearanceRegistry.load();
            AppearanceRegistry.refreshDecorationItems();
        }
    }

    @Test
    void pointerAndVariantCycles() {
        BlockPos pos = stand(0);
        ServerPlayer p = player(ItemStack.EMPTY);
        // Empty-hand clicks step the pointer 0, 1, 2 and wrap back to 0.
        for (int expected : new int[] {1, 2, 0}) {
            rightClick(p, pos);
            assertEquals(expected, level().getBlockState(pos).getValue(POINTER));
        }
        p.setShiftKeyDown(true);
        rightClick(p, pos);
        assertEquals("anim_switched", said(p));
        assertTrue(level().particles.stream().anyMatch(s -> s.type() == ParticleTypes.END_ROD));
        assertTrue(heard(pos, SoundEvents.UI_BUTTON_CLICK.value()));
        // Two more switches bring the variant back to 0, so with the first switch giving 1 it
        // cycles through three values.
        rightClick(p, pos);
        rightClick(p, pos);
        assertEquals(0, be(pos).getAnimVariant());
    }

    @Test
    void ingredientRules() {
        BlockPos pos = stand(0);
        ServerPlayer p = player(shaker());
        // A shaker that already holds a result is refused and the stand stays unloaded.
        ShakerItem.setResult(p.getMainHandItem(), wine());
        rightClick(p, pos);
        assertEquals("already_shaken", said(p));
        assertFalse(isLoaded(pos));
        p = loaded(pos);
        p.setItemInHand(MAIN, drink(ModBlocks.WHITE_LADY.get(), 2));
        rightClick(p, pos);
        assertEquals("not_drink", said(p));
        // The vanilla potion and two wines fill the three slots; the last wine is refused as full
        // and stays in the hand.
        for (ItemStack s : List.of(new ItemStack(Items.POTION), wine(), wine(), wine())) {
            p.setItemInHand(MAIN, s);
            rightClick(p, pos);
        }
        assertEquals("full", said(p));
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(3, filled(be(pos).getShaker()));
    }

    @Test
    void fewIngredientsNeedTheSuitAndShakeIgnoresClicks() {
        BlockPos empty = stand(0), pos = stand(0);
        // Even with the suit, an empty shaker cannot be shaken.
        ServerPlayer p = suit(loaded(empty));
        rightClick(p, empty);
        assertEquals("not_enough", said(p));
        p = loaded(pos, wine());
        rightClick(p, pos);
        assertEquals("not_enough", said(p));
        assertFalse(be(pos).isSpinning());
        // With the suit the single wine shakes; the wine click and empty-hand click during the
        // shake neither add to nor take off the shaker.
        rightClick(suit(p), pos);
        tick(10);
        p.setItemInHand(MAIN, wine());
        rightClick(p, pos);
        p.setItemInHand(MAIN, ItemStack.EMPTY);
        rightClick(p, pos);
        assertEquals(1, filled(be(pos).getShaker()));
        tick(10);
        assertEquals(ModItems.MYSTERY_COCKTAIL.get(), result(pos));
    }

    @Test
    void pointerTwoRecipeAndFallback() {
        BlockPos recipe = stand(2), other = stand(2);
        // Three brew-1 drinks match a pointer-2 recipe, giving mojito; three wines at the same
        // pointer give the signature cocktail instead.
        rightClick(loaded(recipe, drink(ModItems.MINERS_STAR, 1), drink(ModItems.LUMINOUS_BRIDE, 1), drink(ModItems.MOTHER_SNOW, 1)), recipe);
        rightClick(loaded(other, wine(), wine(), wine()), other);
        // At pointer 2 the result is set on the 50th tick and not before.
        tick(49);
        assertEquals(Items.AIR, result(recipe));
        tick(1);
        assertEquals(ModBlocks.MOJITO.get().asItem(), result(recipe));
        assertEquals(ModItems.SIGNATURE_COCKTAIL.get(), result(other));
    }

    @Test
    void takeOffAndBreak() {
        BlockPos pos = stand(0);
        ServerPlayer p = loaded(pos, wine());
        // Shift-clicking a loaded stand takes the shaker back into the hand with its one wine.
        p.setShiftKeyDown(true);
        rightClick(p, pos);
        assertFalse(isLoaded(pos));
        assertEquals(1, filled(p.getMainHandItem()));
        p = loaded(pos, wine(), wine(), wine());
        rightClick(p, pos);
        // After the shake, a plain click takes off the shaker with its result.
        tick(20);
        rightClick(p, pos);
        assertFalse(isLoaded(pos));
        assertTrue(ShakerItem.hasResult(p.getMainHandItem()));
        // Breaking a loaded stand drops two stacks, the spinner item and the shaker still holding
        // its wine.
        loaded(pos, wine()).gameMode.destroyBlock(pos);
        List<ItemStack> drops = takeDrops(pos);
        assertEquals(2, drops.size());
        assertTrue(drops.stream().anyMatch(s -> s.is(SHAKER_SPINNER.get())));
        assertTrue(drops.stream().anyMatch(s -> filled(s) == 1));
    }

    @Test
    void redstoneRisingEdge() {
        BlockPos pos = stand(0), glass = pos.relative(Direction.SOUTH), power = pos.above();
        put(glass, ModBlocks.EMPTY_GLASSWARE.get());
        // Two wines without the suit are too few, so the power below starts no spin.
        ServerPlayer p = loaded(pos, wine(), wine());
        tick(1);
        put(power, Blocks.REDSTONE_BLOCK);
        tick(1);
        assertFalse(be(pos).isSpinning());
        level().removeBlock(power, false);
        p.setItemInHand(MAIN, wine());
        rightClick(p, pos);
        tick(1);
        // With a third wine added, this rise of power starts the shake.
        put(power, Blocks.REDSTONE_BLOCK);
        tick(20);
        assertEquals(ModItems.MYSTERY_COCKTAIL.get(), result(pos));
        // Power held on and then removed for 15 ticks each does not pour; only the next rise below
        // does.
        tick(15);
        level().removeBlock(power, false);
        tick(15);
        assertTrue(is(glass, ModBlocks.EMPTY_GLASSWARE));
        put(power, Blocks.REDSTONE_BLOCK);
        // The pour from that rise fills the glass within 11 ticks.
        tick(11);
        assertTrue(is(glass, ModBlocks.MYSTERY_COCKTAIL));
    }

    @Test
    void reloadTurnsShakeBackToLoaded() {
        BlockPos pos = stand(0);
        ServerPlayer p = player(ItemStack.EMPTY);
        p.setShiftKeyDown(true);
        // Shift-clicking the empty stand sets animation variant 1 before loading.
        rightClick(p, pos);
        rightClick(loaded(pos, wine(), wine(), wine()), pos);
        var reg = level().registryAccess();
        // Saves the shaking stand with full metadata and builds a new block entity from that tag;
        // the shake comes back as LOADED with the variant and contents kept.
        var back = (ShakerSpinnerBlockEntity) BlockEntity.loadStatic(pos, level().getBlockState(pos), be(pos).saveWithFullMetadata(reg), reg);
        assertEquals(ShakerSpinnerBlockEntity.State.LOADED, back.getState());
        assertEquals(1, back.getAnimVariant());
        assertEquals(3, filled(back.getShaker()));
    }
}
