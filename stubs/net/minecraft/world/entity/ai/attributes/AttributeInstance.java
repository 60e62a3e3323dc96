// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    // setBaseValue
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    // getValue: the base value clamped into the attribute's range (no modifiers in the stand-in)
    public double m_22135_() {
        return attribute.m_6740_(baseValue);
    }

    @Override
    public String toString() {
        return attribute + "=" + m_22135_();
    }
}
