/*
 * Drinkable cocktail block item that applies its signature-recipe effects when drunk and adds
 * extra behaviour keyed by the appearance that AppearanceRegistry maps to this item. The
 * appearance id picks the case: "shortguy" shortens drinking and adds Haste plus the DwarfJoke
 * call, and "molotov_drink" sets off a small explosion at the drinker. Tooltips show brew level,
 * the effects that always fire and the appearance name. The appearance is looked up again on every
 * call, not cached.
 */
package me.dalvovel.kaleidoscopedecor.item;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.CocktailBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import com.google.common.collect.Lists;

import java.util.List;

import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.appearance.DwarfJoke;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * 彩酒馆「方块瓶形态」的装饰变体：
 * <ul>
 *   <li>{@link #getUseDuration} 对短人改为 10 tick；</li>
 *   <li>{@link #addDrinkEffect} 对短人追加急迫效果并触发彩蛋；</li>
 *   <li>摩洛托夫在喝下瞬间引爆一次小爆炸（非持续）。</li>
 * </ul>
 */
public class DecorCocktailBlockItem extends CocktailBlockItem {

    /** 装饰外观中摩洛托夫饮品的 id，命中则喝下后引爆。 */
    private static final String MOLOTOV_APPEARANCE_ID = "molotov_drink";

    /** 摩洛托夫爆炸威力。 */
    private static final float MOLOTOV_RADIUS = 1.5f;
    /** 饮用者自身受到的伤害（一颗心）。 */
    private static final float MOLOTOV_SELF_DAMAGE = 2.0f;

    /** 本模组所有装饰彩酒的最大堆叠数。 */
    public static final int MAX_STACK_SIZE = 16;

    public DecorCocktailBlockItem(Block block) {
        super(block, new Properties().stacksTo(MAX_STACK_SIZE));
    }

    /**
     * 短人饮用耗时 10 tick，其余跟随父类。
     *
     * @param stack  本物品堆
     * @param entity 使用者
     * @return 使用时长（tick）
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Appearance appearance = appearance();
        // Drinking as shortguy takes 10 ticks, half a second at 20 ticks per second; any other
        // appearance, or none, keeps the parent duration.
        if (appearance != null && "shortguy".equals(appearance.id())) {
            return 10;
        }
        return super.getUseDuration(stack, entity);
    }

    /**
     * 自身装饰外观，由注册表按物品查找。
     *
     * @return 对应外观，未对应返回 null
     */
    @Nullable
    public Appearance appearance() {
        // Returns null when the registry maps no appearance to this item, so every caller checks
        // for null before reading the id.
        return AppearanceRegistry.byItem(this);
    }

    /**
     * 喝下生效。
     * <p>
     * 保留 dwarf 彩蛋与摩洛托夫爆炸等装饰行为，并照常应用签名配方的 buff。
     * @param drink   饮品堆
     * @param level   世界
     * @param entity  饮用者
     */
    @Override
    protected void addDrinkEffect(ItemStack drink, Level level, LivingEntity entity) {
        // Effects roll only on the server. nextFloat is in [0, 1), so a probability of 1.0 always
        // fires and 0 never does. Durations are stored in seconds and multiplied by 20 to get
        // ticks, so 30 becomes 600.
        for (DrinkEffectData.Entry entry : SignatureCocktailBlockItem.getEffects(drink)) {
            if (!level.isClientSide && level.random.nextFloat() < entry.probability()) {
                MobEffect effect = entry.effect().value();
                int amplifier = entry.amplifier();
                // Instant effects have no duration and are applied once, directly, with the
                // drinker as source, indirect source and target.
                if (effect.isInstantenous()) {
                    effect.applyInstantenousEffect(entity, entity, entity, amplifier, 1.0D);
                } else {
                    entity.addEffect(new MobEffectInstance(entry.effect(), entry.duration() * 20, amplifier));
                }
            }
        }

        // 短人：服务端追加 6 分钟急迫 I 并触发彩蛋
        Appearance dwarfAppearance = appearance();
        if (!level.isClientSide
                && entity instanceof Player dwarfPlayer
                && level instanceof ServerLevel serverLevel
                && dwarfAppearance != null
                && "shortguy".equals(dwarfAppearance.id())) {
            // 7200 ticks is 6 minutes at 20 ticks per second; amplifier 0 is level I.
            dwarfPlayer.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 7200, 0));
            DwarfJoke.onDrink(serverLevel, dwarfPlayer);
        }

        // 摩洛托夫：喝下瞬间在饮用者处引爆
        Appearance appearance = appearance();
        // This branch has no side check of its own; molotovExplode returns early on the client.
        if (appearance != null && MOLOTOV_APPEARANCE_ID.equals(appearance.id())) {
            molotovExplode(level, entity);
        }
    }

    /**
     * 摩洛托夫饮品：饮用瞬间在饮用者上方 0.4 格处引爆一次不破坏方块的小爆炸，
     * 并对饮用者造成少量爆炸伤害。
     *
     * @param level   世界
     * @param drinker 饮用者
     */
    private static void molotovExplode(Level level, LivingEntity drinker) {
        // Only the server explodes and deals damage, so each drink triggers this once.
        if (level.isClientSide) {
            return;
        }
        // NONE leaves blocks intact; the blast has power 1.5, is centred 0.4 blocks above the
        // drinker's feet and names the drinker as its source.
        level.explode(
                drinker, drinker.getX(), drinker.getY() + 0.4, drinker.getZ(),
                MOLOTOV_RADIUS,
                Level.ExplosionInteraction.NONE
        );
        // The drinker then takes a fixed 2.0 explosion damage, one heart, from a source attributed
        // to itself.
        drinker.hurt(level.damageSources().explosion(drinker, null), MOLOTOV_SELF_DAMAGE);
    }

    // 物品提示：酿造等级、必定触发的效果与装饰外观名
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // A brew level of 0 or below adds no line; level n picks the translation key ending in n.
        int brewLevel = BottleBlockItem.getBrewLevel(stack);
        if (brewLevel >= 1) {
            tooltip.add(Component.translatable(
                    "tooltip.kaleidoscope_tavern.bottle_block.brew_level",
                    Component.translatable("message.kaleidoscope_tavern.barrel.brew_level." + brewLevel)
            ));
        }
        List<MobEffectInstance> visible = Lists.newArrayList();
        for (DrinkEffectData.Entry entry : SignatureCocktailBlockItem.getEffects(stack)) {
            // Only entries certain to fire are listed, matching the roll in addDrinkEffect;
            // chance-based effects stay hidden.
            if (entry.probability() >= 1.0f) {
                visible.add(new MobEffectInstance(entry.effect(), entry.duration() * 20, entry.amplifier()));
            }
        }

        if (!visible.isEmpty()) {
            tooltip.add(CommonComponents.space());
            // Durations are already converted to ticks, so the vanilla potion formatter gets a
            // duration factor of 1.
            PotionContents.addPotionTooltip(visible, tooltip::add, 1.0F, context.tickRate());
        }

        Appearance appearance = appearance();
        if (appearance != null) {
            Component name = Component.translatable(appearance.nameKey());
            Style nameStyle = appearance.tooltipNameStyle();
            // The style is optional and an unstyled name keeps the default look; copy() gives a
            // mutable component that can take the style.
            if (nameStyle != null) {
                name = name.copy().withStyle(nameStyle);
            }
            tooltip.add(Component.translatable("tooltip.cocktail_decor.appearance", name)
                    .withStyle(ChatFormatting.GRAY));
        }
    }

}
