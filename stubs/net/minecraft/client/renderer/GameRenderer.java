// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private final Camera mainCamera = new Camera();

    // getMainCamera
    public Camera m_109153_() { return mainCamera; }

    // getPositionColorShader
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
