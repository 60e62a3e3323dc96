// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

// A tool material: durability, mining speed and level, damage bonus, enchantability, repair item.
public interface Tier {
    // getUses
    int m_6609_();

    // getSpeed
    float m_6624_();

    // getAttackDamageBonus
    float m_6631_();

    // getLevel
    int m_6604_();

    // getEnchantmentValue
    int m_6601_();

    // getRepairIngredient
    Ingredient m_6282_();
}
