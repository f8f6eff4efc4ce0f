/* Stand-in for Minecraft's PlayerList: the players on the server and server-wide messages. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Joins a player whose client has this game's mods, so every registered payload channel is agreed. */
    public ServerPlayer placeNewPlayer(String name) {
        return placeNewPlayer(name, new Connection(NetworkRegistry.channels()));
    }

    public ServerPlayer placeNewPlayer(String name, Connection connection) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name, connection);
        players.add(player);
        return player;
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : players) {
            player.displayClientMessage(message, overlay);
        }
    }
}
