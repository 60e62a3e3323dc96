// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.nbt;

public interface Tag {
    int f_178203_ = 10; // TAG_COMPOUND

    byte m_7060_(); // getId
    Tag m_6426_(); // copy
}
