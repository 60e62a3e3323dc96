// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int m_6643_(); // getContainerSize

    boolean m_7983_(); // isEmpty

    ItemStack m_8020_(int slot); // getItem

    ItemStack m_7407_(int slot, int count); // removeItem

    ItemStack m_8016_(int slot); // removeItemNoUpdate

    void m_6836_(int slot, ItemStack stack); // setItem

    void m_6596_(); // setChanged

    boolean m_6542_(Player player); // stillValid

    @Override
    void m_6211_(); // clearContent

    default int m_6893_() { // getMaxStackSize
        return 64;
    }

    default int m_18947_(net.minecraft.world.item.Item item) { // countItem: how many of the item all slots hold
        int count = 0;
        for (int i = 0; i < m_6643_(); i++)
            if (m_8020_(i).m_150930_(item))
                count += m_8020_(i).m_41613_();
        return count;
    }

    default void m_5856_(Player player) { // startOpen
    }

    default void m_5785_(Player player) { // stopOpen
    }
}
