// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private final float maxHealth;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private LivingEntity lastHurtByMob;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        // Max health is read once here and kept, whereas the game reads the MAX_HEALTH attribute
        // on each call, so attribute modifiers can change it there.
        this.maxHealth = supplier == null ? 20.0F : (float) supplier.m_22245_(Attributes.f_22276_);
        this.health = maxHealth;
    }

    @Override
    protected void m_8097_() { // defineSynchedData
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128441_("Health"))
            m_21153_(tag.m_128457_("Health"));
    }

    // ---- health ----
    public float m_21223_() { // getHealth
        return health;
    }

    public void m_21153_(float health) { // setHealth
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public boolean m_21224_() { // isDeadOrDying
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() { // isAlive
        return !m_213877_() && health > 0.0F;
    }

    /** Posts LivingHurtEvent, lowers health and, at zero, dies (LivingDeathEvent). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (m_9236_().f_46443_ || m_21224_() || m_213877_())
            return false;
        if (m_20147_() && !(source.m_7639_() instanceof net.minecraft.world.entity.player.Player p && p.m_7500_()))
            return false;
        // Only LivingHurtEvent is posted here, whereas the game's hurt first posts
        // LivingAttackEvent and applies armor, effects and a short invulnerability window between
        // hits.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event))
            return false;
        amount = event.getAmount();
        if (amount <= 0)
            return false;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            attacker.lastHurtMob = this;
            attacker.lastHurtMobTimestamp = attacker.f_19797_;
        }
        m_21153_(health - amount);
        if (m_21224_())
            m_6667_(source);
        return true;
    }

    @Override
    public boolean m_6087_() { // isPickable: a living entity can be hit until it is removed
        return !m_213877_();
    }

    public void m_6667_(DamageSource source) { // die
        if (dead)
            return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            if (health <= 0)
                health = 1;
            return;
        }
        dead = true;
        // Removal is immediate here, whereas in the game a dead entity stays in the dying pose for
        // about 20 ticks before it is removed.
        m_142687_(RemovalReason.KILLED);
    }

    @Override
    public void m_6074_() { // kill
        m_6469_(m_269291_().m_269264_(), Float.MAX_VALUE);
        if (m_6084_())
            super.m_6074_();
    }

    public LivingEntity m_21214_() { // getLastHurtMob
        return lastHurtMob;
    }

    public int m_21215_() { // getLastHurtMobTimestamp: the tick count at that hit
        return lastHurtMobTimestamp;
    }

    protected SoundEvent m_7975_(DamageSource source) { // getHurtSound
        // Null here, whereas the game's defaults are the generic hurt sound and, below, the
        // generic death sound.
        return null;
    }

    protected SoundEvent m_5592_() { // getDeathSound
        return null;
    }

    public MobType m_6336_() { // getMobType
        return MobType.f_21640_;
    }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        // Replaces any effect of the same kind, whereas the game merges with an existing instance
        // and can refuse effects the entity cannot take.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { // hasEffect
        return effects.containsKey(effect);
    }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { // getMainHandItem
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() { // getOffhandItem
        return m_21120_(InteractionHand.OFF_HAND);
    }

    // ---- using an item (held right-click) ----
    public void m_6672_(InteractionHand hand) { // startUsingItem
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_())
            return;
        useItem = stack;
        useItemRemaining = stack.m_41779_();
    }

    public boolean m_6117_() { // isUsingItem
        return !useItem.m_41619_();
    }

    public void m_5810_() { // releaseUsingItem
        if (!useItem.m_41619_())
            useItem.m_41674_(m_9236_(), this, useItemRemaining);
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    // ---- sight ----
    public boolean m_142582_(Entity other) { // hasLineOfSight
        if (other.m_9236_() != m_9236_())
            return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0)
            return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- tick ----
    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (m_6117_()) {
            useItem.m_41731_(m_9236_(), this, useItemRemaining);
            // The end of the countdown releases the item here, whereas the game completes the use
            // instead, as for eating.
            if (--useItemRemaining <= 0)
                m_5810_();
        }
        effects.values().removeIf(e -> !e.tick());
        if (!m_6107_())
            m_8107_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    protected boolean m_6107_() { // isImmobile
        return m_21224_();
    }

    public void m_8107_() { // aiStep
        if (!m_9236_().f_46443_)
            m_6140_();
        m_7023_(Vec3.f_82478_);
    }

    protected void m_6140_() { // serverAiStep
    }

    public void m_7023_(Vec3 input) { // travel
        Vec3 motion = m_20184_();
        if (!m_20068_())
            motion = motion.m_82520_(0, -0.08, 0);
        m_20256_(motion);
        if (!m_20159_())
            m_6478_(MoverType.SELF, motion);
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_20256_(new Vec3(m_20184_().f_82479_ * friction, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * friction));
    }

    public static AttributeSupplier.Builder m_21183_() { // createLivingAttributes
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }
}
