/*
 * Shared boot for every test: the stand-in loader starts the game once per JVM (the mod's registries are
 * static), with a fresh config folder. Helpers drive the game the way a player does: right-clicks and
 * breaks through the server's ServerPlayerGameMode, ticks through the integrated server.
 */
package me.dalvovel.kaleidoscopedecor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.GameLauncher;

public abstract class GameTest {
    protected static final GameLauncher GAME = boot();
    private static int nextX;

    private static GameLauncher boot() {
        Path config = FMLPaths.CONFIGDIR.get().resolve("cocktail_decor");
        if (Files.exists(config)) {
            try (Stream<Path> files = Files.walk(config)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return GameLauncher.start();
    }

    protected static MinecraftServer server() {
        return GAME.server();
    }

    protected static ServerLevel level() {
        return server().overworld();
    }

    /** A position no other test uses, so tests never see each other's blocks. */
    protected static synchronized BlockPos freshPos() {
        nextX += 8;
        return new BlockPos(nextX, 64, 0);
    }

    protected static ServerPlayer player(ItemStack mainHand) {
        ServerPlayer player = server().getPlayerList().placeNewPlayer("Tester");
        player.setItemInHand(InteractionHand.MAIN_HAND, mainHand);
        return player;
    }

    protected static InteractionResult rightClick(ServerPlayer player, BlockPos pos) {
        return rightClick(player, pos, Vec3.atCenterOf(pos));
    }

    protected static InteractionResult rightClick(ServerPlayer player, BlockPos pos, Vec3 at) {
        return player.gameMode.useItemOn(player, level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(at, Direction.UP, pos, false));
    }

    protected static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tickServer();
        }
    }

    /** The items dropped at a block, taken out of the level. */
    protected static List<ItemStack> takeDrops(BlockPos pos) {
        List<ItemEntity> drops = level().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity && e.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 9)
                .map(e -> (ItemEntity) e).toList();
        level().getAllEntities().removeAll(drops);
        return drops.stream().map(ItemEntity::getItem).toList();
    }
}
