// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** 2D drawing for screens and overlays: every fill, blit and string is recorded in order. */
public class GuiGraphics {
    private final List<String> recorded = new ArrayList<>();
    private float r = 1.0F, g = 1.0F, b = 1.0F, a = 1.0F;

    // fill: a rectangle from (x1, y1) to (x2, y2) in ARGB
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        recorded.add(String.format("fill %d %d %d %d #%08X", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    // drawCenteredString: text centred on x; returns the end x like drawString
    public int m_280137_(Font font, String text, int x, int y, int color) {
        int left = x - font.m_92895_(text) / 2;
        recorded.add(String.format("text \"%s\" %d %d #%08X", text, left, y, color));
        return left + font.m_92895_(text);
    }

    // setColor: the tint applied to later blits
    public void m_280246_(float r, float g, float b, float a) {
        this.r = r; this.g = g; this.b = b; this.a = a;
        recorded.add(String.format("color %.2f %.2f %.2f %.2f", r, g, b, a));
    }

    // blit(texture, x, y, u, v, width, height, textureWidth, textureHeight)
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        recorded.add(String.format("blit %s %d %d %d %d uv %.1f %.1f tex %d %d tint %.2f %.2f %.2f %.2f",
                texture, x, y, width, height, u, v, texWidth, texHeight, r, g, b, a));
    }

    /** Stand-in only: everything drawn, oldest first. */
    public List<String> recorded() { return recorded; }
}
