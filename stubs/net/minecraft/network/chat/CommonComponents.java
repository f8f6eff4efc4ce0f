/* Stand-in for Minecraft's CommonComponents: shared text pieces. */
package net.minecraft.network.chat;

public final class CommonComponents {
    private CommonComponents() {
    }

    public static MutableComponent space() {
        return Component.literal(" ");
    }
}
