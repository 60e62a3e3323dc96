/*
 * At the end of each client tick, with a player present and no screen open, checks
 * KeyBindings.UNSTACK_KEY through m_90859_. If the player's m_20159_ is true, it sends an empty
 * UnstackPacket to the server, which does the dismount. Otherwise it only shows "Not in vehicle!"
 * locally, and nothing goes over the network.
 */
package net.mcreator.legendaresweaponstwo;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "legendaresweaponstwo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class UnstackClientEvents {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91080_ != null) return;

        if (KeyBindings.UNSTACK_KEY.m_90859_()) {
            if (player.m_20159_()) {
                LegendaresweaponstwoMod.PACKET_HANDLER.sendToServer(new UnstackOption.UnstackPacket());
            } else {
                player.m_5661_(Component.m_237113_("Not in vehicle!"), true);
            }
        }
    }
}
