// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** A chest screen over a container of 3 or 6 rows of 9; it opens and closes the container. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        if (container.m_6643_() < rows * 9)
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + rows * 9);
        this.container = container;
        container.m_5856_(inventory.f_35978_);
    }

    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) { // threeRows
        return new ChestMenu(MenuType.f_39959_, id, inventory, container, 3);
    }

    public static ChestMenu m_39246_(int id, Inventory inventory, Container container) { // sixRows
        return new ChestMenu(MenuType.f_39962_, id, inventory, container, 6);
    }

    public Container m_39261_() { // getContainer
        return container;
    }

    @Override
    public void m_6877_(Player player) { // removed
        container.m_5785_(player);
    }
}
