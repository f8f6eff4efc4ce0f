/*
 * Registers, on the client, a tooltip provider for every DecorCocktailBlock. When Jade looks at
 * such a block, the provider reads the block's appearance and adds one translated line that
 * carries the appearance's own translated name as its argument. Blocks without an appearance get
 * no extra line.
 */
package me.dalvovel.kaleidoscopedecor.compat.jade;

import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade（原 Waila）compat: adds the appearance name of a decor cocktail block to its tooltip.
 */
@WailaPlugin("cocktail_decor")
public final class CocktailDecorJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(new AppearanceProvider(), DecorCocktailBlock.class);
    }

    /** Adds an "Appearance: <name>" line using the appearance's translation key. */
    private static final class AppearanceProvider implements IBlockComponentProvider {
        /**
         * Identifies this provider to Jade; getUid returns this same instance on every call.
         */
        private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("cocktail_decor", "appearance");

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // Registration already limits this provider to DecorCocktailBlock, but the pattern
            // also binds the typed block needed to read its appearance.
            if (!(accessor.getBlock() instanceof DecorCocktailBlock cocktail)) {
                return;
            }
            Appearance appearance = cocktail.appearance();
            // A block with no appearance gets no line at all, rather than a line with a missing
            // name.
            if (appearance == null) {
                return;
            }
            // The outer key's text takes the inner translated appearance name as its argument, so
            // each language file decides where the name sits.
            tooltip.add(Component.translatable(
                    "jade.cocktail_decor.appearance",
                    Component.translatable(appearance.nameKey())
            ));
        }
    }
}
