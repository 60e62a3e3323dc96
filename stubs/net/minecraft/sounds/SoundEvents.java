// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// Each sound is registered in ForgeRegistries.SOUND_EVENTS under minecraft:<name>.
public class SoundEvents {
    /**
     * Only a handful of the vanilla sounds exist in this stub; the real class declares many more
     * constants.
     */
    public static final SoundEvent f_11668_ = m_12656_("block.anvil.land"); // ANVIL_LAND
    public static final SoundEvent f_11669_ = m_12656_("block.anvil.place"); // ANVIL_PLACE
    public static final SoundEvent f_11671_ = m_12656_("block.anvil.use"); // ANVIL_USE
    public static final SoundEvent f_11687_ = m_12656_("entity.arrow.shoot"); // ARROW_SHOOT
    public static final SoundEvent f_11736_ = m_12656_("block.beacon.activate"); // BEACON_ACTIVATE
    public static final SoundEvent f_11747_ = m_12656_("block.chest.close"); // CHEST_CLOSE
    public static final SoundEvent f_11749_ = m_12656_("block.chest.open"); // CHEST_OPEN
    public static final SoundEvent f_11859_ = m_12656_("block.end_portal_frame.fill"); // END_PORTAL_FRAME_FILL
    public static final SoundEvent f_11862_ = m_12656_("entity.evoker.cast_spell"); // EVOKER_CAST_SPELL
    public static final SoundEvent f_11871_ = m_12656_("entity.experience_orb.pickup"); // EXPERIENCE_ORB_PICKUP
    public static final SoundEvent f_11887_ = m_12656_("block.enchantment_table.use"); // ENCHANTMENT_TABLE_USE
    public static final SoundEvent f_11913_ = m_12656_("entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_11932_ = m_12656_("entity.firework_rocket.launch"); // FIREWORK_ROCKET_LAUNCH
    public static final SoundEvent f_11937_ = m_12656_("block.fire.extinguish"); // FIRE_EXTINGUISH
    public static final SoundEvent f_11939_ = m_12656_("entity.fishing_bobber.retrieve"); // FISHING_BOBBER_RETRIEVE
    public static final SoundEvent f_11940_ = m_12656_("entity.fishing_bobber.splash"); // FISHING_BOBBER_SPLASH
    public static final SoundEvent f_11941_ = m_12656_("entity.fishing_bobber.throw"); // FISHING_BOBBER_THROW
    public static final SoundEvent f_12019_ = m_12656_("entity.item.pickup"); // ITEM_PICKUP
    public static final SoundEvent f_12089_ = m_12656_("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
    public static final SoundEvent f_12090_ = m_12656_("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
    public static final SoundEvent f_12275_ = m_12656_("entity.player.levelup"); // PLAYER_LEVELUP
    public static final SoundEvent f_12311_ = m_12656_("block.piston.contract"); // PISTON_CONTRACT
    public static final SoundEvent f_12312_ = m_12656_("block.piston.extend"); // PISTON_EXTEND
    public static final SoundEvent f_12442_ = m_12656_("block.stone.break"); // STONE_BREAK
    public static final SoundEvent f_12507_ = m_12656_("entity.villager.no"); // VILLAGER_NO
    public static final SoundEvent f_12513_ = m_12656_("item.totem.use"); // TOTEM_USE
    public static final SoundEvent f_12514_ = m_12656_("item.trident.hit"); // TRIDENT_HIT
    public static final SoundEvent f_12515_ = m_12656_("item.trident.hit_ground"); // TRIDENT_HIT_GROUND
    public static final SoundEvent f_12516_ = m_12656_("item.trident.return"); // TRIDENT_RETURN
    public static final SoundEvent f_12520_ = m_12656_("item.trident.throw"); // TRIDENT_THROW
    public static final SoundEvent f_12540_ = m_12656_("block.water.ambient"); // WATER_AMBIENT
    public static final Holder.Reference<SoundEvent> f_12209_ = m_263178_("block.note_block.bass"); // NOTE_BLOCK_BASS
    public static final Holder.Reference<SoundEvent> f_12210_ = m_263178_("block.note_block.bell"); // NOTE_BLOCK_BELL

    static {
        // Reached by name only (ForgeRegistries.SOUND_EVENTS.getValue("entity.generic.death" / "entity.generic.hurt")).
        m_12656_("entity.generic.death"); // GENERIC_DEATH
        // In the real class, GENERIC_HURT and GENERIC_DEATH are public constants; this stub only
        // registers them, so mod code can reach them by name alone.
        m_12656_("entity.generic.hurt"); // GENERIC_HURT
    }

    // register
    private static SoundEvent m_12656_(String name) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
        // The real class registers each sound in the vanilla sound registry; this stub puts it
        // straight into ForgeRegistries.SOUND_EVENTS.
        ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
        return sound;
    }

    // registerForHolder
    private static Holder.Reference<SoundEvent> m_263178_(String name) {
        SoundEvent sound = m_12656_(name);
        return Holder.Reference.of(sound);
    }
}
