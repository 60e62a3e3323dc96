// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

// Attribute defaults per entity type. Forge's EntityAttributeCreationEvent.put fills it.
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    // Used for any type nothing was put for: a plain living entity (players included).
    private static final AttributeSupplier LIVING_DEFAULT = AttributeSupplier.m_22244_()
            .m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22279_, 0.1)
            .m_22266_(Attributes.f_22278_)
            .m_22266_(Attributes.f_22284_)
            .m_22268_(Attributes.f_22281_, 1.0)
            .m_22266_(Attributes.f_22277_)
            .m_22265_();

    // Stand-in: what EntityAttributeCreationEvent.put(type, supplier) stores.
    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    // getSupplier
    public static AttributeSupplier m_22297_(EntityType<?> type) {
        return SUPPLIERS.getOrDefault(type, LIVING_DEFAULT);
    }

    // hasSupplier
    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    // Stand-in: forgets every supplier put so far (a fresh boot).
    public static void reset() {
        SUPPLIERS.clear();
    }
}
