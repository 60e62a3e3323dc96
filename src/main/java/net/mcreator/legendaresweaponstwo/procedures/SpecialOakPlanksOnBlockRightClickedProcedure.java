/*
 * Handles a right-click on a block. When the clicking entity holds Items.f_42517_, it takes one
 * such item from a player's inventory, sets the block at the given coordinates to Blocks.f_50016_,
 * plays an explosion sound, spawns particles and then rolls three independent reward tiers. Each
 * tier is an if/else-if chain that may run one server command. That command gives an enchanted
 * book to the player nearest the block, so a single click yields between zero and three books. The
 * static execute method keeps no state between calls, and every random draw comes from
 * Math.random.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holder for the single static procedure; it has no fields, so nothing carries over between calls.
 */
public class SpecialOakPlanksOnBlockRightClickedProcedure {

	/**
	 * x, y and z are the block's coordinates as doubles: they become a BlockPos for the block
	 * change and the world-side sound, and are used directly for the local sound, the particle
	 * origin and the command source position.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// A null entity ends the call before anything changes, so no block is replaced and no
		// reward is rolled.
		if (entity == null)
			return;
		// The held stack is read only from a LivingEntity; any other entity is compared through
		// ItemStack.f_41583_ instead. The whole effect runs only when the item is Items.f_42517_,
		// compared by identity.
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == (Items.f_42517_)) {
			// Only players pay the item; a non-player living entity holding it still triggers the
			// block change and all three reward tiers at no cost.
			if (entity instanceof Player _player) {
				// This stack exists only to name the item for the predicate below; its count plays
				// no part.
				ItemStack _stktoremove = new ItemStack(Items.f_42517_);
				// The predicate matches by item alone, ignoring count and tags, and the limit of 1
				// removes at most one item in total even when the held stack is larger.
				_player.m_150109_().m_36022_(p -> _stktoremove.m_41720_() == p.m_41720_(), 1, _player.f_36095_.m_39730_());
			}
			// The block is replaced with the default state of Blocks.f_50016_ using flag 3 before
			// any sound or reward, and whatever the accessor type, so it happens even if later
			// steps are skipped.
			world.m_7731_(BlockPos.m_274561_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
			// A bare LevelAccessor that is not a Level plays no sound, though the block change
			// above has already been applied.
			if (world instanceof Level _level) {
				// The branch splits on m_5776_: the negated side calls m_5594_ with a null player
				// at the BlockPos, the other calls m_7785_ at the raw coordinates. Both use the
				// NEUTRAL category with volume 1 and pitch 1.
				if (!_level.m_5776_()) {
					// The sound event is fetched from the Forge sound registry by the resource
					// location entity.generic.explode on every call.
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")),
							SoundSource.NEUTRAL, 1, 1);
				} else {
					// The trailing false is passed through to m_7785_ as given; this side uses the
					// double coordinates rather than the BlockPos.
					_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, 1,
							1, false);
				}
			}
			// Particles go out only through a ServerLevel: 45 of ParticleTypes.f_123808_ at x, y,
			// z with offsets of 3 on each axis and a speed argument of 1; any other accessor shows
			// none.
			if (world instanceof ServerLevel _level)
				_level.m_8767_(ParticleTypes.f_123808_, x, y, z, 45, 3, 3, 3, 1);
			// First tier: twelve branches, each drawing a new Math.random() < 0.02, so branch k
			// fires with chance 0.02 × 0.98^(k-1). That gives 0.0200 for sharpness, 0.0196 for
			// unbreaking and about 0.0160 for depth_strider, and any book at all with chance 1 −
			// 0.98^12 ≈ 0.215. Reordering the branches shifts these odds.
			if (Math.random() < 0.02) {
				// The give runs through the server's command dispatcher, with a source at the
				// block coordinates, permission level 4 and no entity, then m_81324_. @p is
				// resolved from that position, so the book goes to the nearest player there, not
				// necessarily the entity passed in. The prefixed-command call accepts the leading
				// slash.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				// Reached only after the first draw missed; the fresh draw here makes this
				// branch's chance 0.98 × 0.02 = 0.0196 rather than 0.02.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:unbreaking\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:protection\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:efficiency\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				// Power level 1 here is separate from the power 3, 4 and 5 books in the later
				// tiers; each tier can add its own book on the same click.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:power\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:smite\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:flame\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:knockback\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				// feather_falling level 1 can also come from the second tier's first branch, so
				// one click may produce two identical books.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:feather_falling\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:riptide\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:loyalty\",lvl:1}]}"));
			} else if (Math.random() < 0.02) {
				// Last first-tier branch; when all twelve draws miss, control passes straight to
				// the second tier with nothing given.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:depth_strider\",lvl:1}]}"));
			}
			// Second tier, rolled whatever the first tier did: thirteen branches at 0.01 give a
			// book with chance 1 − 0.99^13 ≈ 0.122. The first branch fires at 0.01 and the
			// thirteenth at 0.01 × 0.99^12 ≈ 0.0089.
			if (Math.random() < 0.01) {
				// If the level is not a ServerLevel, a chosen branch gives nothing and no later
				// branch of the tier is tried, since the else-if chain has already been decided.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:feather_falling\",lvl:1}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:power\",lvl:3}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:efficiency\",lvl:4}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:frost_walker\",lvl:2}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:aqua_affinity\",lvl:1}]}"));
			} else if (Math.random() < 0.01) {
				// Levels such as punch 2 or thorns 3 are written into StoredEnchantments exactly
				// as they appear in the command string.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:punch\",lvl:2}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:knockback\",lvl:2}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:looting\",lvl:2}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:thorns\",lvl:3}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:respiration\",lvl:3}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:sweeping\",lvl:2}]}"));
			} else if (Math.random() < 0.01) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:projectile_protection\",lvl:2}]}"));
			} else if (Math.random() < 0.01) {
				// bane_of_arthropods at level 5 is the last second-tier branch, firing with chance
				// about 0.0089 after twelve misses.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:bane_of_arthropods\",lvl:5}]}"));
			}
			// Third tier, also independent: thirteen branches at 0.005 give a book with chance 1 −
			// 0.995^13 ≈ 0.063. Mending is checked first at 0.005 and blast_protection last at
			// 0.005 × 0.995^12 ≈ 0.0047.
			if (Math.random() < 0.005) {
				// Across all three tiers the chance of no book is 0.785 × 0.878 × 0.937 ≈ 0.645,
				// so roughly a third of valid clicks give at least one book.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:mending\",lvl:1}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:5}]}"));
			} else if (Math.random() < 0.005) {
				// Power appears at levels 5 and 4 in this tier, at different positions in the
				// chain, so level 5 is checked earlier and comes out slightly more often (0.0049
				// against 0.0048).
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:power\",lvl:5}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:fortune\",lvl:3}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:4}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:power\",lvl:4}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:infinity\",lvl:1}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:silk_touch\",lvl:1}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:channeling\",lvl:1}]}"));
			} else if (Math.random() < 0.005) {
				// This single command stores two enchantments in one book, efficiency 5 and
				// fortune 3, listed together in StoredEnchantments.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:efficiency\",lvl:5},{id:\"minecraft:fortune\",lvl:3}]}"));
			} else if (Math.random() < 0.005) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:multishot\",lvl:1}]}"));
			} else if (Math.random() < 0.005) {
				// aqua_affinity level 1 also sits in the second tier, so both tiers can give it on
				// the same click.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:aqua_affinity\",lvl:1}]}"));
			} else if (Math.random() < 0.005) {
				// Last branch of the last tier; if every draw misses, the call ends having only
				// used the item, replaced the block and played the sound and particles.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((x), (y), (z)), Vec2.f_82462_, _level, 4,
							"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("/give @p enchanted_book{StoredEnchantments:[{id:\"minecraft:blast_protection\",lvl:4}]}"));
			}
		}
	}
}
