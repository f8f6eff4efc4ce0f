/* Stand-in for Minecraft's StreamEncoder: writes a V into a buffer B. */
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<B, V> {
    void encode(B buffer, V value);
}
