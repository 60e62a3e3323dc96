// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4', 0xAA0000), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), BLUE('9', 0x5555FF),
    GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF), BOLD('l', -1), ITALIC('o', -1);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) { this.code = code; this.color = color; }

    // Stand-in: true for a colour, false for a format such as BOLD.
    public boolean isColor() { return color >= 0; }
    // Stand-in: the RGB colour, or null for a format.
    public Integer color() { return color >= 0 ? color : null; }

    @Override public String toString() { return "\u00a7" + code; }
}
