// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // Both bad-default cases raise one "outside the range" message here, whereas Minecraft
        // throws separate messages for a default below the minimum and a default above the
        // maximum.
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value cannot be outside the range!");
        this.minValue = min;
        this.maxValue = max;
    }

    // sanitizeValue
    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
