// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import javax.annotation.Nullable;

// The attribute instances of one living entity, built from its type's AttributeSupplier.
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes;

    public AttributeMap(AttributeSupplier supplier) {
        this.attributes = supplier.createInstances();
    }

    // getInstance
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.get(attribute);
    }

    // hasAttribute
    public boolean m_22171_(Attribute attribute) {
        return attributes.containsKey(attribute);
    }

    // getValue
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    // getBaseValue
    public double m_22185_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22115_();
    }
}
