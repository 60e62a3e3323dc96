// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null); // EMPTY
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { // getItem
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() { // isEmpty
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean m_150930_(Item other) { // is
        return m_41720_() == other;
    }

    public int m_41613_() { // getCount
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) { // setCount
        this.count = count;
    }

    public void m_41769_(int amount) { // grow
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) { // shrink
        m_41769_(-amount);
    }

    public ItemStack m_41620_(int amount) { // split
        int n = Math.min(amount, count);
        ItemStack part = m_41777_();
        part.m_41764_(n);
        m_41774_(n);
        return part;
    }

    public int m_41741_() { // getMaxStackSize
        return m_41720_().m_41459_();
    }

    /**
     * The copy carries only item, count and tag; the game's copy also keeps the pop-in animation
     * time and Forge's capability data.
     */
    public ItemStack m_41777_() { // copy
        if (m_41619_())
            return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null)
            copy.tag = tag.m_6426_();
        return copy;
    }

    public CompoundTag m_41783_() { // getTag
        return tag;
    }

    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null)
            tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41698_(String key) { // getOrCreateTagElement
        CompoundTag root = m_41784_();
        if (!root.m_128441_(key))
            root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    /**
     * Two empty stacks whose tags differ count as different here; the game treats any two empty
     * stacks as the same.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag m_41739_(CompoundTag out) { // save
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null)
            out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) { // of
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_)
            return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128441_("tag"))
            stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    public int m_41779_() { // getUseDuration
        return m_41720_().m_8105_(this);
    }

    public void m_41731_(Level level, LivingEntity entity, int remaining) { // onUseTick
        m_41720_().m_5929_(level, entity, this, remaining);
    }

    public void m_41674_(Level level, LivingEntity entity, int remaining) { // releaseUsing
        m_41720_().m_5551_(this, level, entity, remaining);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
