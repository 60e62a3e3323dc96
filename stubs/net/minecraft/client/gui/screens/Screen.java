// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A full-window GUI: sized and initialised when shown, then rendered, ticked and fed input. */
public class Screen {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_;       // minecraft
    protected Font f_96547_;            // font
    public int f_96543_;                // width
    public int f_96544_;                // height

    protected Screen(Component title) { this.f_96539_ = title; }

    // init(minecraft, width, height): called when the screen is shown
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    // init: lays out the screen
    protected void m_7856_() {}

    // render
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    // tick
    public void m_86600_() {}

    // mouseClicked: true when handled
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    // keyPressed: Escape closes the screen when shouldCloseOnEsc allows it
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    // isPauseScreen
    public boolean m_7043_() { return true; }

    // shouldCloseOnEsc
    public boolean m_6913_() { return true; }

    // onClose: hides this screen
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91080_ == this) f_96541_.m_91152_(null);
    }
}
