/* Stand-in for the tavern's hand shaker: holds three ingredients and, once shaken, the cocktail they make. */
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import com.github.ysbbbbbb.kaleidoscopetavern.crafting.container.SimpleInput;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModDataComponents;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModRecipes;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.jetbrains.annotations.Nullable;

public class ShakerItem extends Item {
    public ShakerItem() { super(new Properties().stacksTo(1)); }

    public static boolean hasResult(ItemStack stack) { return !getResult(stack).isEmpty(); }

    public static ItemStack getResult(ItemStack stack) {
        ItemStack result = stack.get(ModDataComponents.SHAKER_RESULT);
        return result == null ? ItemStack.EMPTY : result.copy();
    }

    public static void setResult(ItemStack stack, ItemStack result) {
        stack.set(ModDataComponents.SHAKER_RESULT, result.isEmpty() ? null : result.copy());
    }

    public static boolean hasStorage(ItemStack stack) { return stack.has(ModDataComponents.SHAKER_STORAGE); }

    /** A copy of the stored ingredients; write changes back with setStorage. */
    @Nullable
    public static ItemStackHandler getStorage(ItemStack stack) {
        List<ItemStack> items = stack.get(ModDataComponents.SHAKER_STORAGE);
        if (items == null) { return null; }
        ItemStackHandler handler = new ItemStackHandler(items.size());
        for (int i = 0; i < items.size(); i++) { handler.setStackInSlot(i, items.get(i).copy()); }
        return handler;
    }

    public static void setStorage(ItemStack stack, ItemStackHandler handler) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) { items.add(handler.getStackInSlot(i).copy()); }
        stack.set(ModDataComponents.SHAKER_STORAGE, List.copyOf(items));
    }

    public static void removeAll(ItemStack stack) {
        stack.remove(ModDataComponents.SHAKER_STORAGE);
        stack.remove(ModDataComponents.SHAKER_RESULT);
    }

    private static List<ItemStack> ingredients(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.SHAKER_STORAGE, List.<ItemStack>of()).stream().filter(s -> !s.isEmpty()).toList();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (hasResult(stack) || ingredients(stack).size() < 3) { return InteractionResultHolder.pass(stack); }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 40; }

    /** Shaking turns the ingredients into the matching shaker recipe's cocktail, or a signature cocktail. */
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        List<ItemStack> items = ingredients(stack);
        if (level.isClientSide || items.isEmpty() || hasResult(stack)) { return stack; }
        SimpleInput input = new SimpleInput(items);
        ItemStack result = level.getRecipeManager().getRecipeFor(ModRecipes.SHAKER_RECIPE, input, level)
                .map(holder -> holder.value().assemble(input, level.registryAccess()))
                .filter(s -> !s.isEmpty())
                .orElseGet(() -> new ItemStack(ModItems.SIGNATURE_COCKTAIL.get()));
        setResult(stack, result);
        return stack;
    }
}
