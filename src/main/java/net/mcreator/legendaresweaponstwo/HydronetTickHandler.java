/*
 * Runs a timed server-side effect on a captured list of fish: it drags them toward a ring of
 * particles around a fixed point, spins them, then collapses the ring and calls m_6074_ on each
 * fish that m_21224_ does not skip. spawnNet records a net in the shared static activeNets list.
 * onLevelTick advances each net that belongs to the ticking level once per level tick, and drops
 * it once it reports done. Each ActiveNet moves its phase field from pulling to trapped to killing
 * and resets tickCounter at each switch, so a net lives 50 + 30 + 20 = 100 of its level's ticks.
 * drawNet and drawShrinkingNet only emit particles and keep no state.
 */
package net.mcreator.legendaresweaponstwo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives the Hydronet trap animation with three phases:
 *
 *  Phase 1 – PULL     (PULL_DURATION)    : fish pulled into the net
 *  Phase 2 – TRAPPED  (TRAPPED_DURATION) : fish orbit inside the net
 *  Phase 3 – KILL     (KILL_DURATION)    : net collapses, trapped fish killed on the last tick
 */
@Mod.EventBusSubscriber
public class HydronetTickHandler {

    /**
     * Shared by spawnNet, which adds, and onLevelTick, which iterates and removes; nets from every
     * level sit in this one list and are told apart by levelKey.
     */
    private static final List<ActiveNet> activeNets = new ArrayList<>();

    /**
     * Values stored in ActiveNet.phase and matched by the switch in tick, so the three must stay
     * distinct.
     */
    private static final int PHASE_PULLING = 0;
    private static final int PHASE_TRAPPED = 1;
    private static final int PHASE_KILLING = 2;
    private static final int PULL_DURATION    = 50;   // 2.5s – fish pulled into the net
    /**
     * Like PULL_DURATION, these count calls to tick, one per END phase of the owning level's tick.
     */
    private static final int TRAPPED_DURATION = 30;
    private static final int KILL_DURATION    = 20;
    /**
     * The kill phase shrinks the drawn ring down from this full value.
     */
    private static final double NET_RADIUS    = 18.0; // visual/trap radius

    /**
     * Takes the player's id and position at the moment of the call, so the net stays where it was
     * cast even if the player moves; animation starts on the next END tick of this level.
     */
    public static void spawnNet(ServerLevel level, Player player, List<AbstractFish> fishList) {
        activeNets.add(new ActiveNet(level, player.m_20148_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                fishList));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase is handled, so each net advances once per level tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Client levels are skipped; tick needs a ServerLevel for its particle and sound calls.
        if (!(event.level instanceof ServerLevel level)) return;

        // The explicit Iterator allows finished nets to be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<ActiveNet> iter = activeNets.iterator();
        while (iter.hasNext()) {
            ActiveNet net = iter.next();
            // The handler fires for every ticking level, so a net only advances when the current
            // level's key string equals the levelKey it was built with; the string is produced the
            // same way in both places.
            if (!net.levelKey.equals(level.m_46472_().m_135782_().toString())) continue;
            net.tick(level);
            // A net is removed in the same call in which its kill phase sets done.
            if (net.isDone()) iter.remove();
        }
    }

    // ── Active net tracker ────────────────────────────────────────────────────

    private static class ActiveNet {

        /**
         * Key string of the level the net was spawned in, compared against each ticking level in
         * onLevelTick.
         */
        final String levelKey;
        final UUID playerUUID;
        final List<AbstractFish> fish;
        /**
         * Fixed centre, taken from the player's position at spawn time.
         */
        final double netX, netY, netZ;
        /**
         * Counts calls within the current phase and is reset to 0 at each phase change; it also
         * times the particle bursts and drives rotation.
         */
        int tickCounter = 0;
        int phase = PHASE_PULLING; // 0 = pulling, 1 = trapped, 2 = killing
        /**
         * Set only on the last tick of the kill phase and read through isDone.
         */
        boolean done = false;

        ActiveNet(ServerLevel level, UUID playerUUID,
                  double x, double y, double z, List<AbstractFish> fish) {
            this.levelKey   = level.m_46472_().m_135782_().toString();
            this.playerUUID = playerUUID;
            this.netX = x; this.netY = y; this.netZ = z;
            // A copy, so later changes to the caller's list do not change which fish this net
            // moves; fish that drop out are passed over by the m_21224_ checks rather than
            // removed.
            this.fish = new ArrayList<>(fish);
        }

        void tick(ServerLevel level) {
            level.m_7654_().m_6846_().m_11259_(playerUUID);

            // Arrow cases do not fall through, so each call runs exactly one phase, and a phase
            // change made at the end of a call only takes effect on the next call.
            switch (phase) {
                case PHASE_PULLING -> {
                    // ── PHASE 1: PULL ──────────────────────────────────────────
                    if (tickCounter % 3 == 0) {
                        // The net is redrawn on every third tick (0, 3, … 48 of this phase) to
                        // limit the particle count.
                        drawNet(level, netX, netY, netZ, NET_RADIUS, tickCounter);
                    }
                    // Shift each fish toward a ring inside the net
                    for (AbstractFish f : fish) {
                        if (f.m_21224_()) continue;
                        Vec3 pos = f.m_20182_();

                        // Direction from net centre to fish
                        double angle = Math.atan2(pos.f_82481_ - netZ, pos.f_82479_ - netX);
                        // Target = same angle, inside the net
                        double targetR = NET_RADIUS * 0.6; // land them inside the net
                        // The target lies at 0.6 of the radius (10.8 blocks) along the fish's
                        // current bearing from the centre, so each fish moves toward its own point
                        // on the ring; for example, a fish due east of the centre at any distance
                        // aims at netX + 10.8.
                        Vec3 edgeTarget = new Vec3(
                                netX + targetR * Math.cos(angle),
                                netY + 0.3,
                                netZ + targetR * Math.sin(angle)
                        );

                        // Normalised, so the speed comes only from strength below.
                        Vec3 dir = edgeTarget.m_82546_(pos).m_82541_();
                        // Stronger pull the closer they are to the centre, capped at 1.8
                        double dist     = pos.m_82554_(new Vec3(netX, netY, netZ));
                        // Worked values: a fish 20 blocks out gets 0.5 + (50 - 20) / 30 = 1.5, and
                        // one 5 blocks out gets 0.5 + 45 / 30 = 2.0, which is capped to 1.8;
                        // PULL_DURATION (50) is the distance term here.
                        double strength = Math.min(1.8, 0.5 + (PULL_DURATION - dist) / 30.0);
                        // The direction is scaled by strength and given an extra 0.05 upward
                        // before being passed to m_20334_.
                        f.m_20334_(dir.f_82479_ * strength, dir.f_82480_ * strength + 0.05, dir.f_82481_ * strength);

                        // Runs on the same every-third-tick schedule as the net redraw above.
                        if (tickCounter % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123772_,
                                    pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_, 4, 0.15, 0.15, 0.15, 0.04);
                            level.m_8767_(ParticleTypes.f_123769_,
                                    pos.f_82479_, pos.f_82480_ + 0.3, pos.f_82481_, 2, 0.1, 0.1, 0.1, 0.02);
                        }
                    }
                    tickCounter++;
                    // After 50 calls the counter resets and the trapped phase starts with a sound
                    // at the centre, whose coordinates are truncated to int.
                    if (tickCounter >= PULL_DURATION) {
                        tickCounter = 0;
                        phase = PHASE_TRAPPED;
                        level.m_6263_(null, (int)netX, (int)netY, (int)netZ,
                                SoundEvents.f_11939_, SoundSource.PLAYERS, 1.2F, 0.6F);
                    }
                }

                case PHASE_TRAPPED -> {
                    // ── PHASE 2: TRAPPED ───────────────────────────────────────
                    if (tickCounter % 2 == 0)
                        drawNet(level, netX, netY, netZ, NET_RADIUS, tickCounter);

                    // Keep fish pinned inside the net in an orbit
                    for (int i = 0; i < fish.size(); i++) {
                        // Index i gives each fish a fixed slot on the orbit; skipped fish keep
                        // their slot, so the spacing does not change when one drops out.
                        AbstractFish f = fish.get(i);
                        if (f.m_21224_()) continue;
                        Vec3 pos = f.m_20182_();
                        // Orbit position
                        double baseAngle  = 2 * Math.PI * i / Math.max(1, fish.size());
                        // The orbit advances 0.15 rad per tick, so it turns 30 × 0.15 = 4.5 rad
                        // over the phase, less than one full circle.
                        double orbitAngle = baseAngle + tickCounter * 0.15;
                        // NET_RADIUS * 0.45 gives an 8.1-block orbit, inside the 10.8-block ring
                        // that the pull phase aims for.
                        double orbitRadius = NET_RADIUS * 0.45; // inside the net
                        Vec3 orbitTarget = new Vec3(
                                netX + orbitRadius * Math.cos(orbitAngle),
                                netY + 0.3,
                                netZ + orbitRadius * Math.sin(orbitAngle)
                        );
                        Vec3 dir = orbitTarget.m_82546_(pos).m_82541_();
                        // Horizontal pull is 0.6 and vertical pull is 0.3 of the unit direction,
                        // both fixed and weaker than in the pull phase.
                        f.m_20334_(dir.f_82479_ * 0.6, dir.f_82480_ * 0.3, dir.f_82481_ * 0.6);

                        if (tickCounter % 4 == 0)
                            level.m_8767_(ParticleTypes.f_123795_,
                                    pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_, 3, 0.1, 0.1, 0.1, 0.02);
                    }

                    // Vertical columns at the net rim
                    if (tickCounter % 5 == 0) {
                        // On ticks 0, 5, … 25, eight columns rise at the full rim, 45° apart.
                        for (int spoke = 0; spoke < 8; spoke++) {
                            double a  = 2 * Math.PI * spoke / 8.0;
                            double ex = netX + NET_RADIUS * Math.cos(a);
                            double ez = netZ + NET_RADIUS * Math.sin(a);
                            // h takes the values 0, 0.4, … 2.4, giving seven particles per column.
                            for (double h = 0; h < 2.5; h += 0.4)
                                level.m_8767_(ParticleTypes.f_123809_,
                                        ex, netY + h, ez, 1, 0.05, 0, 0.05, 0.02);
                        }
                    }

                    tickCounter++;
                    // Switches to killing after 30 calls and resets the counter for that phase.
                    if (tickCounter >= TRAPPED_DURATION) {
                        tickCounter = 0;
                        phase = PHASE_KILLING;
                        level.m_6263_(null, (int)netX, (int)netY, (int)netZ,
                                SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5F, 0.4F);
                    }
                }

                case PHASE_KILLING -> {
                    // ── PHASE 3: KILL ──────────────────────────────────────────
                    // Shrink the net to show it collapsing on the fish
                    double shrink    = 1.0 - (double)tickCounter / KILL_DURATION;
                    double currentRadius = NET_RADIUS * shrink;
                    drawShrinkingNet(level, netX, netY, netZ, currentRadius, tickCounter);

                    // Rapidly slam fish toward centre
                    for (AbstractFish f : fish) {
                        if (f.m_21224_()) continue;
                        Vec3 pos = f.m_20182_();
                        // Unlike the earlier phases, every fish aims at the same point 0.3 above
                        // the centre.
                        Vec3 center = new Vec3(netX, netY + 0.3, netZ);
                        Vec3 dir = center.m_82546_(pos).m_82541_();
                        f.m_20334_(dir.f_82479_ * 1.2, dir.f_82480_ * 0.5, dir.f_82481_ * 1.2);

                        if (tickCounter % 2 == 0) {
                            level.m_8767_(ParticleTypes.f_123772_,
                                    pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_, 5, 0.2, 0.2, 0.2, 0.08);
                            level.m_8767_(ParticleTypes.f_123771_,
                                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 2, 0.1, 0.2, 0.1, 0.03);
                        }
                    }

                    // The counter is incremented before the check, so the final step runs on the
                    // 20th call, right after the last shrinking draw.
                    tickCounter++;

                    // Final hit – kill all fish, burst particles, final sounds
                    if (tickCounter >= KILL_DURATION) {
                        // Only fish not flagged by m_21224_ get the burst and the m_6074_ call;
                        // the list itself is never cleared.
                        for (AbstractFish f : fish) {
                            if (f.m_21224_()) continue;
                            Vec3 pos = f.m_20182_();

                            // Burst particles
                            level.m_8767_(ParticleTypes.f_123769_,
                                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 20, 0.5, 0.3, 0.5, 0.25);
                            level.m_8767_(ParticleTypes.f_123795_,
                                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 15, 0.3, 0.3, 0.3, 0.15);
                            level.m_8767_(ParticleTypes.f_123808_,
                                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 10, 0.2, 0.2, 0.2, 0.1);
                            level.m_8767_(ParticleTypes.f_123797_,
                                    pos.f_82479_, pos.f_82480_ + 0.7, pos.f_82481_, 8, 0.2, 0.2, 0.2, 0.05);

                            f.m_6074_();
                        }

                        // Final sounds
                        level.m_6263_(null, (int)netX, (int)netY, (int)netZ,
                                SoundEvents.f_11940_, SoundSource.PLAYERS, 2.0F, 0.5F);
                        level.m_6263_(null, (int)netX, (int)netY, (int)netZ,
                                SoundEvents.f_12090_, SoundSource.PLAYERS, 0.4F, 1.8F);

                        // Marks the net for removal by onLevelTick in this same update.
                        done = true;
                    }
                }
            }
        }

        boolean isDone() { return done; }
    }

    // ── Net drawing helpers ───────────────────────────────────────────────────

    private static void drawNet(ServerLevel level, double cx, double cy, double cz,
                                 double radius, int tick) {
        // pulse scales every radius by 1 ± 0.08 as a sine of the tick, so rings, spokes and rim
        // expand and contract together; at tick 0 pulse is exactly 1.
        double pulse = 1.0 + 0.08 * Math.sin(tick * 0.4);

        // Ground ring + inner rings
        for (int ring = 1; ring <= 7; ring++) {
            // Seven concentric rings at sevenths of the radius; at pulse 1, ring 1 is about 2.57
            // blocks and ring 7 is 18.
            double r   = (ring / 7.0) * radius * pulse;
            // About five points per block of radius with a floor of 16: ring 1 (12.9) uses 16 and
            // ring 7 uses 90.
            int points = Math.max(16, (int)(r * 5));
            for (int i = 0; i < points; i++) {
                double angle = 2 * Math.PI * i / points;
                double px = cx + r * Math.cos(angle);
                double pz = cz + r * Math.sin(angle);
                level.m_8767_(ParticleTypes.f_123795_,
                        px, cy + 0.1, pz, 1, 0, 0.03, 0, 0.005);
                // The outermost ring gets two extra particle types and ring 4 (about 10.3 blocks)
                // gets one, marking the rim and the middle.
                if (ring == 7) {
                    level.m_8767_(ParticleTypes.f_123769_, px, cy + 0.15, pz, 1, 0.02, 0.04, 0.02, 0.01);
                    level.m_8767_(ParticleTypes.f_123803_, px, cy + 0.2, pz, 1, 0, 0, 0, 0);
                }
                if (ring == 4)
                    level.m_8767_(ParticleTypes.f_123809_, px, cy + 0.15, pz, 1, 0, 0.05, 0, 0.01);
            }
        }

        // Radial spokes
        for (int spoke = 0; spoke < 16; spoke++) {
            double angle = 2 * Math.PI * spoke / 16.0;
            // Spokes start 1 block out and step by 0.9 up to the pulsed radius, about 19 samples
            // at radius 18.
            for (double r = 1; r <= radius * pulse; r += 0.9) {
                double px = cx + r * Math.cos(angle);
                double pz = cz + r * Math.sin(angle);
                level.m_8767_(ParticleTypes.f_123803_, px, cy + 0.1, pz, 1, 0, 0, 0, 0);
                // Runs only on spokes 0, 3, 6, 9, 12 and 15, and only where r modulo 2.7 is under
                // 0.9, roughly every third step; for example, r = 2.8 qualifies (remainder about
                // 0.1) while 1.0 and 1.9 do not.
                if (spoke % 3 == 0 && r % 2.7 < 0.9)
                    level.m_8767_(ParticleTypes.f_123809_, px, cy + 0.2, pz, 1, 0.05, 0.1, 0.05, 0.02);
            }
        }

        // Rotating points along the rim
        for (int i = 0; i < 24; i++) {
            // 24 rim points rotate by 0.05 rad per tick.
            double angle = 2 * Math.PI * i / 24.0 + tick * 0.05;
            double ex = cx + radius * pulse * Math.cos(angle);
            double ez = cz + radius * pulse * Math.sin(angle);
            // height swings between 0 and 0.6 above the centre, and the offset by i keeps
            // neighbouring points out of step.
            double height = 0.3 + 0.3 * Math.sin(tick * 0.3 + i);
            level.m_8767_(ParticleTypes.f_123809_, ex, cy + height, ez, 1, 0, 0.05, 0, 0.015);
            level.m_8767_(ParticleTypes.f_123810_, ex, cy + height * 0.5, ez, 1, 0.03, 0.05, 0.03, 0.01);
        }

        // Swirl near the centre
        if (tick % 5 == 0) {
            for (int i = 0; i < 8; i++) {
                double spiralAngle = 2 * Math.PI * i / 8.0 + tick * 0.2;
                // Callers pass ticks that are multiples of 3 (pull) or 2 (trapped), so this branch
                // runs at pull ticks 0, 15, 30, 45, giving a radius of 2.0, 3.5, 2.0, 3.5, and at
                // trapped ticks 0, 10, 20, where tick % 10 is 0 and the radius stays 2.0.
                double spiralR     = 2.0 + (tick % 10) * 0.3;
                level.m_8767_(ParticleTypes.f_123774_,
                        cx + spiralR * Math.cos(spiralAngle), cy + 0.1,
                        cz + spiralR * Math.sin(spiralAngle), 1, 0, 0.1, 0, 0.02);
            }
        }
    }

    /** Draws the net collapsing during the KILL phase. */
    private static void drawShrinkingNet(ServerLevel level, double cx, double cy, double cz,
                                          double radius, int tick) {
        // Collapsing outer ring
        int points = Math.max(12, (int)(radius * 5));
        // About five points per block with a floor of 12: 90 points at radius 18, but only 12 at
        // the final 0.9.
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            double px = cx + radius * Math.cos(angle);
            double pz = cz + radius * Math.sin(angle);
            level.m_8767_(ParticleTypes.f_123772_, px, cy + 0.15, pz, 2, 0.1, 0.05, 0.1, 0.05);
            level.m_8767_(ParticleTypes.f_123808_, px, cy + 0.3, pz, 1, 0.05, 0.1, 0.05, 0.03);
        }

        // Rotating inner ring at half the radius
        for (int i = 0; i < 12; i++) {
            // The inner ring sits at half the current radius and turns 0.3 rad per tick, six times
            // faster than the rim points in drawNet.
            double angle = 2 * Math.PI * i / 12.0 + tick * 0.3;
            double r     = radius * 0.5;
            level.m_8767_(ParticleTypes.f_123797_,
                    cx + r * Math.cos(angle), cy + 0.3, cz + r * Math.sin(angle),
                    1, 0.1, 0.1, 0.1, 0.04);
        }

        // Central burst
        level.m_8767_(ParticleTypes.f_123809_, cx, cy + 0.5, cz, 8, 0.3, 0.3, 0.3, 0.05);
    }
}
