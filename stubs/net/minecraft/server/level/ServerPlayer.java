/* Stand-in for Minecraft's ServerPlayer: a connected player on the server. */
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, Connection connection) {
        super(level, name);
        this.server = server;
        // Set here; in Minecraft the listener later assigns itself to this field.
        this.connection = new ServerGamePacketListenerImpl(connection);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }
}
