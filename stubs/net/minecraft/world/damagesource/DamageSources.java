// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

// The factory reached through Entity.m_269291_() / Level.m_269111_() (damageSources).
public class DamageSources {
    private final DamageSource inFire = new DamageSource(DamageTypes.f_268631_);
    private final DamageSource lightningBolt = new DamageSource(DamageTypes.f_268450_);
    private final DamageSource drown = new DamageSource(DamageTypes.f_268722_);
    private final DamageSource cactus = new DamageSource(DamageTypes.f_268585_);
    private final DamageSource fall = new DamageSource(DamageTypes.f_268671_);
    private final DamageSource generic = new DamageSource(DamageTypes.f_268433_);
    private final DamageSource magic = new DamageSource(DamageTypes.f_268515_);
    private final DamageSource wither = new DamageSource(DamageTypes.f_268493_);
    private final DamageSource dragonBreath = new DamageSource(DamageTypes.f_268482_);

    /**
     * Takes no registry access, unlike Minecraft's constructor, which looks the damage types up in
     * the world's registries; here each source is built straight from its key in DamageTypes.
     */
    public DamageSources() {
    }

    // inFire
    public DamageSource m_269387_() {
        return inFire;
    }

    // lightningBolt
    public DamageSource m_269548_() {
        return lightningBolt;
    }

    // drown
    public DamageSource m_269063_() {
        return drown;
    }

    // cactus
    public DamageSource m_269325_() {
        return cactus;
    }

    // fall
    public DamageSource m_268989_() {
        return fall;
    }

    // generic
    public DamageSource m_269264_() {
        return generic;
    }

    // magic
    public DamageSource m_269425_() {
        return magic;
    }

    // wither
    public DamageSource m_269251_() {
        return wither;
    }

    // dragonBreath
    public DamageSource m_269254_() {
        return dragonBreath;
    }

    // playerAttack
    public DamageSource m_269075_(Player player) {
        return new DamageSource(DamageTypes.f_268464_, player);
    }

    // arrow
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) {
        return new DamageSource(DamageTypes.f_268739_, arrow, owner);
    }

    // mobProjectile
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) {
        return new DamageSource(DamageTypes.f_268534_, projectile, owner);
    }

    // thrown
    public DamageSource m_269390_(Entity thrown, @Nullable Entity owner) {
        return new DamageSource(DamageTypes.f_268425_, thrown, owner);
    }
}
