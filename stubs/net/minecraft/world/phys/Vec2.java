// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 f_82462_ = new Vec2(0.0F, 0.0F); // ZERO
    public final float f_82470_; // x
    public final float f_82471_; // y

    public Vec2(float x, float y) { f_82470_ = x; f_82471_ = y; }

    @Override public String toString() { return "(" + f_82470_ + ", " + f_82471_ + ")"; }
}
