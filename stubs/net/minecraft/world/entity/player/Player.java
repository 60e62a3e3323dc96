// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> actionBar = new ArrayList<>();
    private boolean creative, spectator;
    private int containerCounter;
    public final InventoryMenu f_36095_; // inventoryMenu
    public AbstractContainerMenu f_36096_; // containerMenu

    protected Player(Level level, UUID uuid, String name) {
        super(net.minecraft.world.entity.EntityType.f_20532_, level);
        this.name = name;
        setUUID(uuid);
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }




    @Override
    public Component m_7755_() { // getName
        return Component.m_237113_(name);
    }

    @Override
    public float m_20192_() { // getEyeHeight
        return 1.62F;
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public Abilities m_150110_() { // getAbilities
        return abilities;
    }

    public void m_6885_() { // onUpdateAbilities
    }

    /**
     * mayUseItemAt: true where the player may build; else (adventure mode) only when the stack's
     * CanPlaceOn list names the block it is used against (the one behind pos, seen from face).
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
        if (abilities.f_35938_)
            return true;
        BlockPos against = pos.m_121945_(Direction.values()[face.ordinal() ^ 1]); // the opposite face
        // Only an exact block id in CanPlaceOn matches here; the game also accepts block tags and
        // block-state predicates.
        String id = BuiltInRegistries.f_256975_.m_7981_(m_9236_().m_8055_(against).m_60734_()).toString();
        return stack.m_41783_() != null && stack.m_41783_().m_128437_("CanPlaceOn", 8).stream().anyMatch(t -> t instanceof StringTag s && s.value().equals(id));
    }

    public ItemCooldowns m_36335_() { // getCooldowns
        return cooldowns;
    }

    public boolean m_7500_() { // isCreative
        return creative;
    }

    @Override
    public boolean m_5833_() { // isSpectator
        return spectator;
    }

    /** Stand-in: the game mode the host would set ("survival", "creative", "adventure" or "spectator"). */
    public void setGameMode(String mode) {
        creative = mode.equals("creative");
        spectator = mode.equals("spectator");
        abilities.f_35937_ = creative;
        abilities.f_35938_ = !spectator && !mode.equals("adventure");
        abilities.f_35936_ = creative || spectator;
        abilities.f_35934_ = creative || spectator;
        if (!abilities.f_35936_)
            abilities.f_35935_ = false;
    }

    /** Chat when actionBar is false, the action bar above the hotbar when true. */
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        if (actionBar)
            this.actionBar.add(message);
        else
            m_213846_(message);
    }

    /** Stand-in: the action-bar lines this player was shown, oldest first. */
    public List<Component> actionBar() {
        return actionBar;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        if (slot == EquipmentSlot.MAINHAND)
            return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND)
            return inventory.f_35976_.get(0);
        return super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        if (slot == EquipmentSlot.MAINHAND)
            inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND)
            inventory.f_35976_.set(0, stack);
        else
            super.m_8061_(slot, stack);
    }

    public boolean m_36356_(ItemStack stack) { // addItem
        return inventory.m_36054_(stack);
    }

    /**
     * The includeThrowerName flag is ignored and the throw has no random spread, unlike the game,
     * which can record the thrower and scatters the motion slightly.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { // drop
        if (stack.m_41619_())
            return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(item);
        return item;
    }

    public OptionalInt m_5893_(MenuProvider provider) { // openMenu
        if (provider == null)
            return OptionalInt.empty();
        // Unlike the game's server player, which closes an open menu before opening another, the
        // current menu is replaced here without its removed hook running.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, inventory, this);
        if (menu == null)
            return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    public void m_6915_() { // closeContainer
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // Invulnerability blocks every source here, whereas the game still lets damage that
        // bypasses invulnerability, such as the void, through.
        if (abilities.f_35934_)
            return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) { // die: a player stays in the world until it respawns
        // Only the event is posted: cancelling it changes nothing and no items drop, unlike the
        // game.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source));
    }

    @Override
    public void m_8119_() { // tick
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_7023_(Vec3 input) { // travel: a flying player does not fall
        if (abilities.f_35935_) {
            m_6478_(net.minecraft.world.entity.MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82490_(0.6));
        } else
            super.m_7023_(input);
    }
}
