// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

// A creative inventory tab: a title, an icon and the items it lists, in the order they were added.
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    // Forge's builder without row and column
    public static Builder builder() {
        return new Builder();
    }

    // Stand-in only: the title given to the builder.
    public Component title() {
        return displayName;
    }

    // Stand-in only: the icon, made when first asked for.
    public ItemStack icon() {
        return iconGenerator.get();
    }

    // Stand-in only: the listed items (filled by buildContents).
    public List<ItemStack> displayItems() {
        return Collections.unmodifiableList(displayItems);
    }

    // Stand-in only: fills the list as the client does: the tab's own generator first, then what
    // the listeners of BuildCreativeModeTabContentsEvent on the mod bus add. The same item twice
    // is an error, as in the game.
    public void buildContents(IEventBus modBus, ResourceKey<CreativeModeTab> key) {
        displayItems.clear();
        Output output = (stack, visibility) -> {
            for (ItemStack s : displayItems)
                if (s.m_41720_() == stack.m_41720_())
                    throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + key);
            displayItems.add(stack);
        };
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(), output);
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(this, key);
        modBus.post(event);
        for (ItemStack stack : event.entries()) output.m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder m_257941_(Component title) { // title
            this.displayName = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) { // icon
            this.iconGenerator = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) { // displayItems
            this.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() { // build
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    // What a tab's contents are given to.
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility); // accept

        default void m_246326_(ItemLike item) { // accept(ItemLike)
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    // The game state a tab is built for (feature flags, operator tab); nothing the mod reads.
    public static class ItemDisplayParameters {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output); // accept
    }
}
