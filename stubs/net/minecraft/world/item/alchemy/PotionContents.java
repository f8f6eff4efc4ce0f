/* Stand-in for Minecraft's PotionContents: here only its effect-list tooltip. */
package net.minecraft.world.item.alchemy;

import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffectInstance;

public final class PotionContents {
    private PotionContents() {
    }

    /** One blue line per effect: name, level when above I, and duration as m:ss. */
    public static void addPotionTooltip(Iterable<MobEffectInstance> effects, Consumer<Component> tooltip,
                                        float durationFactor, float ticksPerSecond) {
        // In this stub every line is blue and an empty list adds nothing, whereas Minecraft
        // colours harmful effects red, shows a no-effects line and lists attribute modifiers.
        for (MobEffectInstance effect : effects) {
            String id = BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString();
            MutableComponent line = Component.translatable(effect.getEffect().value().getDescriptionId(id));
            if (effect.getAmplifier() > 0) {
                line = Component.translatable("potion.withAmplifier", line,
                        Component.translatable("potion.potency." + effect.getAmplifier()));
            }
            int seconds = (int) (effect.getDuration() * durationFactor / ticksPerSecond);
            line = Component.translatable("potion.withDuration", line, String.format("%d:%02d", seconds / 60, seconds % 60));
            tooltip.accept(line.withStyle(ChatFormatting.BLUE));
        }
    }
}
