/* Stand-in for Minecraft's ByteBufCodecs: stream codecs for primitives, UTF-8 strings and compound tags. */
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of((b, v) -> b.writeBoolean(v), ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of((b, v) -> b.writeInt(v), ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of((b, v) -> b.writeLong(v), ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of((b, v) -> b.writeFloat(v), ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of((b, v) -> b.writeDouble(v), ByteBuf::readDouble);
    /**
     * Only checks the length against the readable bytes; Minecraft's STRING_UTF8 also caps strings
     * at 32767 characters on both write and read.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b, bytes.length);
        b.writeBytes(bytes);
    }, b -> {
        int length = readVarInt(b);
        if (length < 0 || length > b.readableBytes()) throw new IllegalStateException("Bad string length " + length);
        String s = b.toString(b.readerIndex(), length, StandardCharsets.UTF_8);
        b.skipBytes(length);
        return s;
    });
    /**
     * Sends only the compound payload, with no leading type byte or size cap; Minecraft writes the
     * root tag's type byte first and limits read size.
     */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(
            (b, tag) -> writePayload(b, tag), b -> (CompoundTag) readPayload(b, Tag.TAG_COMPOUND, 0));

    private static void writeVarInt(ByteBuf b, int value) {
        while ((value & ~0x7F) != 0) {
            b.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        b.writeByte(value);
    }

    private static int readVarInt(ByteBuf b) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = b.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    private static void writePayload(ByteBuf b, Tag tag) {
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> b.writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_INT -> b.writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> b.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> b.writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> b.writeDouble(((NumericTag) tag).getAsDouble());
            // NBT strings and keys use the VarInt-length codec here; Minecraft's NBT writes them
            // in modified UTF-8 with a two-byte length.
            case Tag.TAG_STRING -> STRING_UTF8.encode(b, tag.getAsString());
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                b.writeByte(list.getElementType());
                // List sizes are VarInts here, where Minecraft's NBT uses a four-byte int.
                writeVarInt(b, list.size());
                for (Tag t : list) writePayload(b, t);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.getAllKeys()) {
                    Tag t = compound.get(key);
                    b.writeByte(t.getId());
                    STRING_UTF8.encode(b, key);
                    writePayload(b, t);
                }
                b.writeByte(Tag.TAG_END);
            }
            default -> throw new IllegalArgumentException("Unsupported tag type " + tag.getId());
        }
    }

    private static Tag readPayload(ByteBuf b, int id, int depth) {
        if (depth > 512) throw new IllegalStateException("Tag nested too deeply");
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(b.readByte());
            case Tag.TAG_INT: return IntTag.valueOf(b.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(b.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(b.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(b.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(STRING_UTF8.decode(b));
            case Tag.TAG_LIST: {
                byte type = b.readByte();
                ListTag list = new ListTag();
                for (int n = readVarInt(b); n > 0; n--) list.add(readPayload(b, type, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte type = b.readByte(); type != Tag.TAG_END; type = b.readByte())
                    compound.put(STRING_UTF8.decode(b), readPayload(b, type, depth + 1));
                return compound;
            }
            default: throw new IllegalStateException("Unsupported tag type " + id);
        }
    }
}
