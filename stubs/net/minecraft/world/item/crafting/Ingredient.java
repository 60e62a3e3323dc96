// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Ingredient {
    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) {
        this.items = items;
    }

    public static Ingredient m_151265_() { // of (empty)
        return new Ingredient(List.of());
    }

    public boolean test(ItemStack stack) {
        return items.stream().anyMatch(s -> s.m_41720_() == stack.m_41720_());
    }
}
