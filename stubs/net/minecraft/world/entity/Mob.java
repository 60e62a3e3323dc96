// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected int f_21364_; // xpReward
    private final LookControl lookControl = new LookControl(this);
    private boolean noAi, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_)
            m_8099_();
    }

    protected void m_8099_() { // registerGoals
    }

    public LookControl m_21563_() { // getLookControl
        return lookControl;
    }

    public void m_21557_(boolean noAi) { // setNoAi
        this.noAi = noAi;
    }

    public void m_21530_() { // setPersistenceRequired
        persistenceRequired = true;
    }

    public boolean m_6785_(double distanceToClosestPlayer) { // removeWhenFarAway
        return true;
    }

    @Override
    public void m_6043_() { // checkDespawn: its peaceful rule only
        if (m_9236_().m_46791_() == net.minecraft.world.Difficulty.PEACEFUL && m_8028_())
            m_146870_();
    }

    protected boolean m_8028_() { // shouldDespawnInPeaceful
        return false;
    }

    @Override
    protected void m_6140_() { // serverAiStep
        if (noAi)
            return;
        // Only the two goal selectors and the look control run here, whereas the game also ticks
        // navigation, move and jump control, so goals that set a path move nothing here.
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        lookControl.m_8128_();
    }

    @Override
    public void m_7023_(net.minecraft.world.phys.Vec3 input) { // travel: a no-AI mob is not moved by the host (isEffectiveAi is false)
        if (!noAi)
            super.m_7023_(input);
    }

    @Override
    public final InteractionResult m_6096_(Player player, InteractionHand hand) { // interact
        if (!m_6084_())
            return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract
        return InteractionResult.PASS;
    }

    public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
        // The game's version also adds attack knockback.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D);
    }
}
