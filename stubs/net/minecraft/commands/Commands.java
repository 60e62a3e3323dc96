// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The server's command dispatcher. Commands are recorded, not run: no command tree is loaded.
public class Commands {
    // Stand-in only: each command asked for, without its leading '/', oldest first.
    public final List<String> recorded = Collections.synchronizedList(new ArrayList<>());
    // Stand-in only: the source of each recorded command (same order as recorded).
    public final List<CommandSourceStack> sources = Collections.synchronizedList(new ArrayList<>());

    // performPrefixedCommand: the text may start with '/'; records it and reports no result
    public int m_230957_(CommandSourceStack source, String command) {
        String text = command.startsWith("/") ? command.substring(1) : command;
        synchronized (recorded) {
            recorded.add(text);
            sources.add(source);
        }
        return 0;
    }
}
