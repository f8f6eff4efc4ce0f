/* Stand-in for Minecraft's EnumProperty: one of a set of enum constants. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    protected EnumProperty(String name, Class<T> type, List<T> values) {
        super(name, type, values);
    }

    @Override
    public String getName(T value) {
        return value.getSerializedName();
    }
}
