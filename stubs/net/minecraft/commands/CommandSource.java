// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.commands;

// Who receives a command's feedback.
public interface CommandSource {
    // NULL: a source that drops all feedback
    CommandSource f_80164_ = new CommandSource() {
    };
}
