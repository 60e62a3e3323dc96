// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** The 36 main slots (0-8 the hotbar), the armour and the off hand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private List<NonNullList<ItemStack>> compartments() {
        return List.of(f_35974_, f_35975_, f_35976_);
    }

    public ItemStack m_36056_() { // getSelected
        return f_35974_.get(f_35977_);
    }

    /** Merges into matching stacks first, then fills empty main slots; false if some is left. */
    public boolean m_36054_(ItemStack stack) { // add
        if (stack.m_41619_())
            return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    /** Removes up to maxCount matching items (all with a negative count); returns how many matched. */
    public int m_36022_(Predicate<ItemStack> predicate, int maxCount, Container craftSlots) { // clearOrCountMatchingItems
        int total = 0;
        for (NonNullList<ItemStack> list : compartments())
            total += take(list, predicate, maxCount < 0 ? -1 : maxCount - total);
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack s = craftSlots.m_8020_(i);
            if (!s.m_41619_() && predicate.test(s) && (maxCount < 0 || total < maxCount)) {
                int n = maxCount < 0 ? s.m_41613_() : Math.min(s.m_41613_(), maxCount - total);
                s.m_41774_(n);
                total += n;
            }
        }
        return total;
    }

    private static int take(NonNullList<ItemStack> list, Predicate<ItemStack> predicate, int max) {
        int taken = 0;
        for (ItemStack s : list) {
            if (max >= 0 && taken >= max)
                break;
            if (!s.m_41619_() && predicate.test(s)) {
                int n = max < 0 ? s.m_41613_() : Math.min(s.m_41613_(), max - taken);
                s.m_41774_(n);
                taken += n;
            }
        }
        return taken;
    }

    private NonNullList<ItemStack> listOf(int slot) {
        if (slot < 36)
            return f_35974_;
        return slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexOf(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int m_6643_() { // getContainerSize
        return 41;
    }

    @Override
    public boolean m_7983_() { // isEmpty
        return compartments().stream().allMatch(l -> l.stream().allMatch(ItemStack::m_41619_));
    }

    @Override
    public ItemStack m_8020_(int slot) { // getItem
        return listOf(slot).get(indexOf(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int count) { // removeItem
        ItemStack s = m_8020_(slot);
        return s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(count);
    }

    @Override
    public ItemStack m_8016_(int slot) { // removeItemNoUpdate
        ItemStack s = m_8020_(slot);
        listOf(slot).set(indexOf(slot), ItemStack.f_41583_);
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        listOf(slot).set(indexOf(slot), stack);
    }

    @Override
    public void m_6596_() { // setChanged
    }

    /**
     * Always true here, unlike the game, which refuses a removed player or one more than 8 blocks
     * away.
     */
    @Override
    public boolean m_6542_(Player player) { // stillValid
        return true;
    }

    @Override
    public void m_6211_() { // clearContent
        for (NonNullList<ItemStack> list : compartments())
            for (int i = 0; i < list.size(); i++)
                list.set(i, ItemStack.f_41583_);
    }
}
