// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.damagesource;

public class DamageType {
    private final String msgId;
    private final float exhaustion;

    public DamageType(String msgId, float exhaustion) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
    }

    // Stand-in: the message id ("player", "fall", ...) death messages are built from.
    public String msgId() {
        return msgId;
    }

    // Stand-in: hunger exhaustion a hit of this type costs.
    public float exhaustion() {
        return exhaustion;
    }

    @Override
    public String toString() {
        return msgId;
    }
}
