// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.network.chat;

// A chat text: its own content plus appended parts.
public interface Component {
    // literal
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }

    // translatable: no language is loaded, so its text is the key itself
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }

    // The plain text, appended parts included (brigadier's Message.getString, so not renamed).
    String getString();
}
