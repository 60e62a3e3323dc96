// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>(3); // GENERIC_9x3
    public static final MenuType<ChestMenu> f_39962_ = new MenuType<>(6); // GENERIC_9x6

    private final int rows;

    private MenuType(int rows) {
        this.rows = rows;
    }

    public int rows() {
        return rows;
    }
}
