// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.InputConstants;

/** Only the constants and glfwGetKey the mod uses; key state comes from the stand-in keyboard in InputConstants. */
public class GLFW {
    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1;
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_A = 65, GLFW_KEY_D = 68, GLFW_KEY_G = 71, GLFW_KEY_K = 75,
            GLFW_KEY_N = 78, GLFW_KEY_P = 80, GLFW_KEY_R = 82, GLFW_KEY_V = 86, GLFW_KEY_W = 87, GLFW_KEY_X = 88;

    public static int glfwGetKey(long window, int key) {
        return InputConstants.m_84830_(window, key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
