/* Stand-in for Minecraft's MutableComponent: literal or translatable text with a style. */
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = this.style.applyFormat(format);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Nullable
    @Override
    public String translationKey() {
        return key;
    }

    @Override
    public List<Object> args() {
        return Arrays.asList(args);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            out.append(text);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            // Formats through this stub's Language with String.format; Minecraft's translatable
            // text parses only %s and %n$s placeholders itself and shows the bare key when no
            // translation exists.
            out.append(Language.getInstance().format(key, resolved));
        }
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        return copy;
    }

    @Override
    public String toString() {
        return (key != null ? "translation{" + key + ", " + Arrays.toString(args) + "}" : "literal{" + text + "}") + style;
    }
}
