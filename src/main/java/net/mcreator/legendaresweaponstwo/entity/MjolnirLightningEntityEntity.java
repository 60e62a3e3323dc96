/*
 * A short-lived area-damage entity. On its first server tick it hits each living non-player entity
 * inside its bounding box grown by 3, dealing 8 damage, and it removes itself once 20 ticks have
 * passed. It can store a caster player, which isCaster compares by id. The remaining overrides
 * return constants.
 */
package net.mcreator.legendaresweaponstwo.entity;

import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModEntities;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class MjolnirLightningEntityEntity extends Monster {
   private Player caster;
   private int liveTicks = 0;
   private static final int LIFETIME = 20;

   @Override
   public void m_8119_() {
      super.m_8119_();
      this.liveTicks++;
      // Damage runs only when liveTicks is 1, so each entity in range is hit once per bolt, and
      // only on the server.
      if (this.liveTicks == 1 && this.m_9236_() instanceof ServerLevel sl) {
         this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.0), e -> e.m_6084_() && e != this && !(e instanceof Player)).forEach(e -> {
            e.m_6469_(this.m_269291_().m_269548_(), 8.0F);
            e.m_7311_(80);
         });
      }

      // The entity is removed on its 20th tick.
      if (this.liveTicks >= LIFETIME) {
         this.m_146870_();
      }
   }

   /**
    * The packet argument is not read; this constructor just builds the registered entity type for
    * the given level.
    */
   public MjolnirLightningEntityEntity(PlayMessages.SpawnEntity packet, Level world) {
      this(LegendaresweaponstwoModEntities.MJOLNIR_LIGHTNING_ENTITY.get(), world);
   }

   public MjolnirLightningEntityEntity(EntityType<MjolnirLightningEntityEntity> type, Level world) {
      super(type, world);
      this.f_19794_ = true;
      this.m_21557_(true);
      this.m_6842_(false);
      this.f_21364_ = 0;
   }

   public static void init() {
   }

   public static AttributeSupplier.Builder createAttributes() {
      AttributeSupplier.Builder builder = Mob.m_21552_();
      builder = builder.m_22268_(Attributes.f_22276_, 5.0);
      builder = builder.m_22268_(Attributes.f_22279_, 0.0);
      builder = builder.m_22268_(Attributes.f_22281_, 0.0);
      return builder.m_22268_(Attributes.f_22277_, 0.0);
   }

   public boolean m_6783_(double distance) {
      return true;
   }

   public void setCaster(Player player) {
      this.caster = player;
   }

   public boolean isCaster(Player player) {
      // Returns false when no caster is set; otherwise it compares the values m_20148_ returns for
      // the stored caster and the given player.
      return this.caster != null && this.caster.m_20148_().equals(player.m_20148_());
   }

   @Override
   public boolean m_6469_(DamageSource source, float amount) {
      return false;
   }

   @Override
   public boolean m_6087_() {
      return false;
   }

   @Override
   protected boolean m_8028_() {
      return false;
   }

   @Override
   public boolean m_6094_() {
      return false;
   }

   @Override
   public boolean m_6785_(double dist) {
      return false;
   }

   @Override
   public Packet<ClientGamePacketListener> m_5654_() {
      // Uses Forge's NetworkHooks to build this entity's spawn packet.
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
