/* Stand-in for Minecraft's Connection: here only the payload channels both sides agreed on. */
package net.minecraft.network;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Connection {
    private final Set<ResourceLocation> channels;

    public Connection(Set<ResourceLocation> channels) {
        this.channels = Set.copyOf(channels);
    }

    public Set<ResourceLocation> channels() {
        return channels;
    }
}
