// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world;

public interface Clearable {
    void m_6211_(); // clearContent

    static void m_18908_(Object object) { // tryClear: empties it when it is Clearable
        if (object instanceof Clearable clearable)
            clearable.m_6211_();
    }
}
