// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");            // NEW_ENTITY
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");        // POSITION_COLOR
}
