// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    /**
     * The real class gives this value back through getObject; this stub stores it but has no
     * getter for it.
     */
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult m_19089_() { // getResult
        return result;
    }

    public static <T> InteractionResultHolder<T> m_19090_(T object) { // success
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, object);
    }

    public static <T> InteractionResultHolder<T> m_19096_(T object) { // consume
        return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) { // pass
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    public static <T> InteractionResultHolder<T> m_19100_(T object) { // fail
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }

    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) { // sidedSuccess
        return clientSide ? m_19090_(object) : m_19096_(object);
    }
}
