/* Stand-in for Jade's client registration: records block providers and runs them for a looked-at block. */
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class WailaClientRegistration implements IWailaClientRegistration {
    public record BlockComponent(IBlockComponentProvider provider, Class<? extends Block> target) {}

    private record Accessor(Level getLevel, BlockPos getPosition, BlockState getBlockState,
                            @Nullable BlockEntity getBlockEntity, @Nullable Player getPlayer) implements BlockAccessor {
        public Block getBlock() { return getBlockState.getBlock(); }
    }

    private record Lines(List<Component> lines) implements ITooltip {
        public void add(Component line) { lines.add(line); }
    }

    /**
     * An empty config holding no options is shared by every provider call.
     */
    private static final IPluginConfig CONFIG = new IPluginConfig() {};
    private final List<BlockComponent> blockComponents = new ArrayList<>();

    /**
     * Plugins are given as a list and each one's registerClient runs in list order, rather than
     * being found through the WailaPlugin annotation as Jade does.
     */
    public static WailaClientRegistration load(List<IWailaPlugin> plugins) {
        WailaClientRegistration r = new WailaClientRegistration();
        plugins.forEach(p -> p.registerClient(r));
        return r;
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(new BlockComponent(provider, blockClass));
    }

    public List<BlockComponent> blockComponents() { return blockComponents; }

    /** The lines the registered providers add while the player looks at the block at pos. */
    public List<Component> tooltipFor(Level level, BlockPos pos, @Nullable Player player) {
        BlockState state = level.getBlockState(pos);
        Accessor accessor = new Accessor(level, pos, state, level.getBlockEntity(pos), player);
        Lines tooltip = new Lines(new ArrayList<>());
        for (BlockComponent c : blockComponents) {
            // Providers run in registration order, filtered only by block class, while Jade also
            // orders them by priority.
            if (c.target().isInstance(state.getBlock())) c.provider().appendTooltip(tooltip, accessor, CONFIG);
        }
        return tooltip.lines();
    }
}
