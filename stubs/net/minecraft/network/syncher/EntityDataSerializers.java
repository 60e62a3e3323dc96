// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { // INT
        @Override public String toString() { return "INT"; }
    };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { // FLOAT
        @Override public String toString() { return "FLOAT"; }
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { // BOOLEAN
        @Override public String toString() { return "BOOLEAN"; }
    };
    public static final EntityDataSerializer<java.util.Optional<java.util.UUID>> f_135041_ = new EntityDataSerializer<>() { // OPTIONAL_UUID
        @Override public String toString() { return "OPTIONAL_UUID"; }
    };
}
