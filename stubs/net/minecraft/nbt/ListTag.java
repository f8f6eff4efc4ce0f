/* Stand-in for Minecraft's ListTag: an NBT list whose elements all share one tag type. */
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    private void check(Tag tag, boolean replacesOnly) {
        if (tag.getId() == TAG_END) throw new IllegalArgumentException("Cannot add an end tag to a list");
        if (type != TAG_END && tag.getId() != type && !replacesOnly)
            throw new IllegalArgumentException("List of type " + type + " cannot hold tag of type " + tag.getId());
    }

    public Tag get(int index) { return list.get(index); }

    public int size() { return list.size(); }

    public Tag set(int index, Tag tag) {
        // Lets a single-element list change its element type on replacement; Minecraft's ListTag
        // rejects any type change on a non-empty list.
        check(tag, list.size() == 1);
        type = tag.getId();
        return list.set(index, tag);
    }

    public void add(int index, Tag tag) {
        check(tag, false);
        type = tag.getId();
        list.add(index, tag);
    }

    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return removed;
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte getElementType() { return type; }

    public byte getId() { return TAG_LIST; }

    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    public String getAsString() { return toString(); }
}
