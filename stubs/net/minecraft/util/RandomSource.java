// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.util;

// A source of random numbers, backed by java.util.Random.
public interface RandomSource {
    // create
    static RandomSource m_216327_() { return new Impl(new java.util.Random()); }
    // create(seed)
    static RandomSource m_216335_(long seed) { return new Impl(new java.util.Random(seed)); }

    int m_188503_(int bound); // nextInt(bound)
    double m_188500_(); // nextDouble
    float m_188501_(); // nextFloat
    double m_188583_(); // nextGaussian

    final class Impl implements RandomSource {
        private final java.util.Random random;
        Impl(java.util.Random random) { this.random = random; }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
