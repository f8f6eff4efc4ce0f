/* Stand-in for the tavern's drinkable bottle: drinking it gives the effects of its brew level. */
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources.DrinkEffectDataReloadListener;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class DrinkBlockItem extends BottleBlockItem {
    public DrinkBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        addDrinkEffect(stack, level, entity);
        if (!(entity instanceof Player player && player.isCreative())) { stack.shrink(1); }
        return stack;
    }

    /** The effects of the drink's brew stage. */
    protected void addDrinkEffect(ItemStack drink, Level level, LivingEntity entity) {
        DrinkEffectData data = DrinkEffectDataReloadListener.INSTANCE.get(drink.getItem());
        if (data != null) { applyEffects(data.stage(getBrewLevel(drink)), level, entity); }
    }

    /** Rolls each entry's probability on the server; durations are in seconds. */
    protected static void applyEffects(List<DrinkEffectData.Entry> effects, Level level, LivingEntity entity) {
        for (DrinkEffectData.Entry entry : effects) {
            if (level.isClientSide || level.random.nextFloat() >= entry.probability()) {
                continue;
            }
            if (entry.effect().value().isInstantenous()) {
                entry.effect().value().applyInstantenousEffect(entity, entity, entity, entry.amplifier(), 1.0D);
            } else {
                entity.addEffect(new MobEffectInstance(entry.effect(), entry.duration() * 20, entry.amplifier()));
            }
        }
    }
}
