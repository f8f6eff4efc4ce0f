/* Stand-in for Minecraft's ClientLevel: the client's copy of the world, fed by the server's block updates. */
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;

    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(true);
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public List<? extends Player> players() {
        // Only the local player is listed here; Minecraft's client level lists every player it has
        // loaded.
        Player player = Minecraft.getInstance().player;
        return player == null ? List.of() : List.of(player);
    }

    /** A block change from the server: the new state, then the block entity's update packet if it sent one. */
    public void handleBlockUpdate(BlockPos pos, BlockState state, @Nullable Packet<?> packet) {
        setBlock(pos, state, 0);
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null && be.getType() == data.type()) {
                be.onDataPacket(data.getTag(), registryAccess);
            }
        }
    }

    public void tickClient() {
        gameTime++;
    }
}
