// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

/** A named shader program (nothing is compiled). */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
