/* Stand-in for FML's FMLPaths: the game folder (property cocktail_decor.gameDir, else ./run) and its config folder. */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        Path game = Path.of(System.getProperty("cocktail_decor.gameDir", "./run")).toAbsolutePath().normalize();
        Path path = this == GAMEDIR ? game : game.resolve("config");
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create " + path, e);
        }
        return path;
    }
}
