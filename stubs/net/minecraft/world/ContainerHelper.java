// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    public static ItemStack m_18969_(List<ItemStack> items, int slot, int count) { // removeItem
        return slot >= 0 && slot < items.size() && !items.get(slot).m_41619_() && count > 0 ? items.get(slot).m_41620_(count) : ItemStack.f_41583_;
    }

    public static ItemStack m_18966_(List<ItemStack> items, int slot) { // takeItem
        if (slot < 0 || slot >= items.size())
            return ItemStack.f_41583_;
        return items.set(slot, ItemStack.f_41583_);
    }

    /** Writes the non-empty slots as an "Items" list of stacks with their "Slot". */
    public static CompoundTag m_18973_(CompoundTag tag, List<ItemStack> items) { // saveAllItems
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) i);
                items.get(i).m_41739_(entry);
                list.add(entry);
            }
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static void m_18980_(CompoundTag tag, List<ItemStack> items) { // loadAllItems
        ListTag list = tag.m_128437_("Items", Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.size())
                items.set(slot, ItemStack.m_41712_(entry));
        }
    }
}
