// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

/** A player as the client sees it, with its skin. */
public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    private String skinModel;

    public AbstractClientPlayer(ClientLevel level, java.util.UUID uuid, String name) {
        super(level, uuid, name);
        // The default skin follows the UUID, as with a player who has no custom skin.
        this.skinModel = (uuid.hashCode() & 1) == 1 ? "slim" : "default";
    }

    // getModelName: "default" (wide arms) or "slim"
    public String m_108564_() { return skinModel; }

    // getSkinTextureLocation
    public ResourceLocation m_108560_() {
        return new ResourceLocation("minecraft", "slim".equals(skinModel) ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }
}
