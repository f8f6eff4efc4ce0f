/* Stand-in for Minecraft's ByteTag: an immutable byte NBT value. */
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * Allocates a new tag on each call, whereas Minecraft returns cached instances for every byte
     * value.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    public byte getId() { return TAG_BYTE; }

    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return value + "b"; }
}
