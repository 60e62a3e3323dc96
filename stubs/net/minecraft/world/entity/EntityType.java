// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20712_("lightning_bolt"); // LIGHTNING_BOLT
    public static final EntityType<net.minecraft.world.entity.monster.Monster.Plain> f_20501_ = Builder.<net.minecraft.world.entity.monster.Monster.Plain>m_20704_(net.minecraft.world.entity.monster.Monster.Plain::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie"); // ZOMBIE
    public static final EntityType<net.minecraft.world.entity.animal.AbstractFish.Fish> f_20556_ = Builder.<net.minecraft.world.entity.animal.AbstractFish.Fish>m_20704_(net.minecraft.world.entity.animal.AbstractFish.Fish::new, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.3F).m_20712_("cod"); // COD
    public static final EntityType<net.minecraft.world.entity.animal.Wolf> f_20499_ = Builder.<net.minecraft.world.entity.animal.Wolf>m_20704_(net.minecraft.world.entity.animal.Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20712_("wolf"); // WOLF

    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player"); // PLAYER

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.name = name;
    }

    /**
     * Always calls the factory, skipping Minecraft's check that the type's feature flags are
     * enabled in the level.
     */
    public T m_20615_(Level level) { // create
        return factory.m_20721_(this, level);
    }

    public MobCategory m_20674_() { // getCategory
        return category;
    }

    public EntityDimensions m_20680_() { // getDimensions
        return dimensions;
    }

    public boolean m_20672_() { // fireImmune
        return fireImmune;
    }

    /** Stand-in: the registry id ("namespace:path"), or the built name before registration. */
    public String id() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key.toString() : "minecraft:" + name;
    }

    @Override
    public String toString() {
        return id();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player"); // PLAYER

    private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { // sized
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20719_() { // fireImmune
            fireImmune = true;
            return this;
        }

        /**
         * Tracking range, update interval and the velocity-update flag are dropped here and the
         * built type cannot report them, unlike Minecraft, which stores them on the EntityType.
         */
        public Builder<T> m_20702_(int range) { // clientTrackingRange
            return this;
        }

        public Builder<T> m_20717_(int interval) { // updateInterval
            return this;
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            return this;
        }

        public Builder<T> setUpdateInterval(int interval) {
            return this;
        }

        /** Forge: the constructor the client uses for the spawn packet; the stand-in spawns in-process, so it is kept only. */
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory) {
            return this;
        }

        public EntityType<T> m_20712_(String name) { // build
            return new EntityType<>(factory, category, dimensions, fireImmune, name);
        }
    }
}
