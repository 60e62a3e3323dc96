// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.util;

public class Mth {
    // clamp
    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    // wrapDegrees: into [-180, 180)
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    // atan2
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    // lerp
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
}
