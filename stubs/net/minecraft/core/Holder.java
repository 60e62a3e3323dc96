// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.core;

/** A registered value, as some vanilla constants are held. */
public interface Holder<T> {
    T m_203334_(); // value

    default T get() { // Forge: the value
        return m_203334_();
    }

    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        /** Stand-in: a holder for a registered value. */
        public static <T> Reference<T> of(T value) {
            return new Reference<>(value);
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
