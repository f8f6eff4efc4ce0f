/* Stand-in for Minecraft's StreamDecoder: reads a V from a buffer B. */
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buffer);
}
