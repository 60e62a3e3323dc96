/*
 * Runs a timed click game in which one square target at a time appears at a random spot and must
 * be clicked before its countdown ends. Each hit increments combo, plays a sound whose pitch rises
 * with combo, and sends a FireProjectilePacket to the server with damage 2 × combo, after which
 * the next target gets less time. A timeout, a left click outside the target, or a call to m_7379_
 * ends the round as a miss, while seven hits end it as a success; finishRound sets the matching
 * cooldown once.
 */
package net.mcreator.legendaresweaponstwo.procedures;

import java.util.Random;

import net.mcreator.legendaresweaponstwo.LegendaresweaponstwoMod;
import net.mcreator.legendaresweaponstwo.entity.CadentiaProjectile;
import net.mcreator.legendaresweaponstwo.init.LegendaresweaponstwoModItems;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class CadentiaClickScreen extends Screen {

    // ── Tuning ────────────────────────────────────────────────────────────────
    private static final int TOTAL_TARGETS  = 7;
    /**
     * Ticks allowed for the first target; each later target gets 3 fewer, never below
     * MIN_TIME_TICKS.
     */
    private static final int START_TIME_TICKS = 32;
    private static final int MIN_TIME_TICKS   = 10;
    private static final int TARGET_SIZE      = 30;
    private static final int MARGIN           = 50;

    // Cooldown durations applied to the item when the round ends
    private static final int COOLDOWN_SUCCESS = 180;  // 9 seconds
    private static final int COOLDOWN_MISS    = 540;  // 27 seconds

    private final Player player;
    private final Random random = new Random();

    private int combo = 0;
    private int ticksLeft;
    private int targetX, targetY;
    /**
     * -1 means no target has appeared yet, which turns off the distance check in spawnNewTarget
     * for the first spawn.
     */
    private int prevTargetX = -1, prevTargetY = -1;
    /**
     * Set once by finishRound; after that, ticks and clicks no longer change game state, and
     * further finish calls return early.
     */
    private boolean finished = false;

    public CadentiaClickScreen(Player player) {
        super(Component.m_237113_("Cadentia"));
        this.player = player;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        spawnNewTarget(0);
    }

    @Override
    public boolean m_7043_() { return false; }

    // ── Timing ────────────────────────────────────────────────────────────────
    private int timeForTarget(int targetIndex) {
        // Example: target index 3 gets 32 − 9 = 23 ticks, and index 6 gets 14.
        int t = START_TIME_TICKS - targetIndex * 3;
        return Math.max(MIN_TIME_TICKS, t);
    }

    private void spawnNewTarget(int targetIndex) {
        // Clamped to at least 1 because Random.nextInt throws on a bound of zero or less; with
        // f_96543_ = 480, areaW is 480 − 100 − 30 = 350, so newX falls in 50..399.
        int areaW = Math.max(1, f_96543_ - 2 * MARGIN - TARGET_SIZE);
        int areaH = Math.max(1, f_96544_ - 2 * MARGIN - TARGET_SIZE);

        int attempts = 0;
        int newX, newY;
        // Redraws only while the candidate lies within 60 pixels of the previous target on both
        // axes, so being far on one axis is enough; after 20 draws the last candidate is kept even
        // if it is close.
        do {
            newX = MARGIN + random.nextInt(areaW);
            newY = MARGIN + random.nextInt(areaH);
        } while (++attempts < 20
                && prevTargetX >= 0
                && Math.abs(newX - prevTargetX) < 60
                && Math.abs(newY - prevTargetY) < 60);

        prevTargetX = newX;
        prevTargetY = newY;
        targetX = newX;
        targetY = newY;
        // The countdown resets here, so each target starts with the full time for its index.
        ticksLeft = timeForTarget(targetIndex);
    }

    // ── Rendering ─────────────────────────────────────────────────────────────
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x88000000);

        // combo equals the index passed to spawnNewTarget for the current target, so this is the
        // same maximum that ticksLeft started from, and pct falls from 1 toward 0.
        int maxTime = timeForTarget(combo);
        float pct   = Math.max(0f, (float) ticksLeft / maxTime);

        int barW = TARGET_SIZE + 6;
        int barX = targetX - 3;
        int barY = targetY - 7;
        graphics.m_280509_(barX, barY, barX + barW, barY + 3, 0xFF1A1A1A);
        int filled     = (int) (barW * pct);
        // Green above half the time, amber above a quarter, red for the rest.
        int barColor   = pct > 0.5f ? 0xFF44DD44 : pct > 0.25f ? 0xFFFFAA00 : 0xFFFF3333;
        graphics.m_280509_(barX, barY, barX + filled, barY + 3, barColor);


        // t runs from 0 at combo 0 to 1 at combo 6, blending the fill from (0x77, 0x33, 0xFF)
        // toward (0xFF, 0x88, 0xAA); at combo 3, t = 0.5 gives r 0xBB, g 0x5D, b 0xD4.
        float t = (float) combo / (TOTAL_TARGETS - 1);
        int r   = (int) (0x77 + t * (0xFF - 0x77));
        int g   = (int) (0x33 + t * (0x88 - 0x33));
        int b   = (int) (0xFF - t * (0xFF - 0xAA));
        int fillColor = 0xFF000000 | (r << 16) | (g << 8) | b;

        graphics.m_280509_(targetX, targetY, targetX + TARGET_SIZE, targetY + TARGET_SIZE, fillColor);

        graphics.m_280137_(this.f_96547_, combo + " / " + TOTAL_TARGETS, this.f_96543_ / 2, 10, 0xFFDDDDDD);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    // ── Logic ─────────────────────────────────────────────────────────────────
    @Override
    public void m_86600_() {
        super.m_86600_();
        if (finished) return;
        // With 32 ticks, the first target runs out on the 32nd call after it spawns.
        ticksLeft--;
        if (ticksLeft <= 0) onMiss();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Once the round is finished, clicks pass straight to the base class.
        if (finished) return super.m_6375_(mouseX, mouseY, button);
        if (button == 0) {
            // The comparisons are inclusive, so a click exactly on an edge counts as a hit.
            boolean hit = mouseX >= targetX && mouseX <= targetX + TARGET_SIZE
                    && mouseY >= targetY && mouseY <= targetY + TARGET_SIZE;
            // Any left click outside the square ends the round as a miss, not only a timeout.
            if (hit) onHit(); else onMiss();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void onHit() {
        combo++;
        // combo is incremented first, so the first hit sends 2 and the seventh sends 14; the pitch
        // rises 0.08 per hit and reaches 1.56 on the seventh.
        int damage = 2 * combo;

        if (player != null && player.m_9236_() != null) {
            player.m_9236_().m_7785_(
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12210_.get(),
                    SoundSource.PLAYERS, 0.8f, 1.0f + combo * 0.08f, false
            );
        }

        LegendaresweaponstwoMod.PACKET_HANDLER.sendToServer(
                new CadentiaProjectile.FireProjectilePacket(damage));

        // The seventh hit ends the round as a success instead of spawning an eighth target.
        if (combo >= TOTAL_TARGETS) {
            finishRound(false);
        } else {
            spawnNewTarget(combo);
        }
    }

    private void onMiss() {
        if (player != null) {
            player.m_5661_(Component.m_237113_("§7MISSED! CADENTIA OVERHEATED..."), true);
        }
        finishRound(true);
    }

    private void finishRound(boolean wasMiss) {
        // finished is set before m_7379_ runs, so the override sees it and does not call back into
        // finishRound, and only the first outcome decides the cooldown.
        if (finished) return;
        finished = true;
        if (player != null) {
            // A miss gives 540 ticks and a full run gives 180.
            int cd = wasMiss ? COOLDOWN_MISS : COOLDOWN_SUCCESS;
            player.m_36335_().m_41524_(LegendaresweaponstwoModItems.CADENTIA.get(), cd);
        }
        m_7379_();
    }

    @Override public boolean m_6913_() { return true; }

    @Override
    public void m_7379_() {
        // Reaching m_7379_ before the round has ended counts as a miss and applies the longer
        // cooldown.
        if (!finished) finishRound(true);
        super.m_7379_();
    }
}
