// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = Objects.requireNonNull(text);
        this.translatable = translatable;
    }

    // withStyle(ChatFormatting): a colour replaces the previous colour
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format.isColor()) formats.removeIf(ChatFormatting::isColor);
        // RESET is simply stored like any other code here, whereas the game's style drops every
        // format on RESET.
        formats.add(format);
        return this;
    }

    // withStyle(ChatFormatting...)
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }

    // append
    public MutableComponent m_7220_(Component part) {
        siblings.add(Objects.requireNonNull(part));
        return this;
    }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(text);
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    // Stand-in: the formatting codes set on this component (not its appended parts).
    public Set<ChatFormatting> formats() { return Collections.unmodifiableSet(formats); }
    // Stand-in: the appended parts.
    public List<Component> siblings() { return Collections.unmodifiableList(siblings); }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && text.equals(c.text) && translatable == c.translatable
                && formats.equals(c.formats) && siblings.equals(c.siblings);
    }
    @Override public int hashCode() { return Objects.hash(text, translatable, formats, siblings); }
    @Override public String toString() { return getString(); }
}
