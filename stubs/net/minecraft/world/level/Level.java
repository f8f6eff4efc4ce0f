/*
 * Stand-in for Minecraft's Level: block states and block entities by position (an entity is made when
 * setBlock places an EntityBlock and dropped when the block goes), entities, game time, block-entity
 * ticking through the block's ticker, redstone from neighbouring signal sources, and a record of the
 * sounds, level events and explosions asked for.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor, BlockAndTintGetter {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<SoundPlayed> sounds = new ArrayList<>();
    public final List<LevelEventPlayed> levelEvents = new ArrayList<>();
    public final List<ExplosionSet> explosions = new ArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Nullable
    public abstract MinecraftServer getServer();

    public abstract RegistryAccess registryAccess();

    public abstract RecipeManager getRecipeManager();

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) {
            old.setRemoved();
        }
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, false);
            removeBlockEntity(pos);
        }
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        // This stub acts only on flag 2, so flag 1's neighbour updates are never made, and it
        // never calls the new state's onPlace, both of which Minecraft does.
        if ((flags & 2) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // This stub always sets air and ignores isMoving, whereas Minecraft leaves the position's
        // fluid block behind and passes isMoving on as a flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Sends a block change (and its entity's update packet) to whoever watches this level. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            // In this stub a neighbour counts if it can ever be a signal source, powered or not,
            // and power through solid blocks is missed; Minecraft asks each side for its actual
            // signal strength.
            if (getBlockState(pos.relative(direction)).isSignalSource()) {
                return true;
            }
        }
        return false;
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundPlayed(pos, sound, source, volume, pitch));
    }

    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventPlayed(type, pos, data));
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    /** Records the blast; NONE (the only interaction used here) breaks no blocks and this stand-in hurts no one. */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explosions.add(new ExplosionSet(source, x, y, z, radius, interaction));
    }

    public boolean addFreshEntity(Entity entity) {
        // This stub always accepts the entity, even one already in the list, whereas Minecraft
        // rejects an entity whose UUID is already present and fires a join event that can cancel
        // it.
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public abstract List<? extends Player> players();

    /** Advances the game time by one tick and ticks every block entity that has a ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) {
                continue;
            }
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
                if (ticker != null) {
                    ticker.tick(this, be.getBlockPos(), state, be);
                }
            }
        }
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    public record SoundPlayed(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record LevelEventPlayed(int type, BlockPos pos, int data) {
    }

    public record ExplosionSet(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
    }
}
