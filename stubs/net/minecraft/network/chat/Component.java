/* Stand-in for Minecraft's Component: a piece of chat or tooltip text. */
package net.minecraft.network.chat;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface Component {
    /** The text as a player would read it (translations resolved through the language files). */
    String getString();

    Style getStyle();

    @Nullable
    String translationKey();

    List<Object> args();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
