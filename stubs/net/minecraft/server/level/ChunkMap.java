/* Stand-in for Minecraft's ChunkMap: here only who watches a chunk (players within view distance). */
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
        return level.players().stream().filter(p -> {
            ChunkPos at = new ChunkPos(net.minecraft.core.BlockPos.containing(p.getX(), p.getY(), p.getZ()));
            return Math.max(Math.abs(at.x() - pos.x()), Math.abs(at.z() - pos.z())) <= VIEW_DISTANCE;
        }).toList();
    }
}
