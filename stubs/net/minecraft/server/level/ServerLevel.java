/* Stand-in for Minecraft's ServerLevel: the server's world; block updates reach the integrated client's level. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public final List<ParticlesSent> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Only records the call and ignores the spreads and speed. It returns the particle count,
        // while Minecraft sends packets and returns how many players received them.
        particles.add(new ParticlesSent(type, x, y, z, count));
        return count;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        ClientLevel client = Minecraft.getInstance().level;
        if (client != null) {
            BlockEntity be = getBlockEntity(pos);
            // Passes the update straight to the client level, not by packets to players watching
            // the chunk.
            client.handleBlockUpdate(pos, getBlockState(pos), be == null ? null : be.getUpdatePacket());
        }
    }

    public void tick() {
        gameTime++;
        tickBlockEntities();
        for (ServerPlayer player : players()) {
            player.tick();
        }
    }

    public record ParticlesSent(ParticleOptions type, double x, double y, double z, int count) {
    }
}
