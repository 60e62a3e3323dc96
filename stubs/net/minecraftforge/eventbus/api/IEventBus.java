// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // Registers a Class (its static @SubscribeEvent methods) or an object (its instance ones).
    void register(Object target);

    // The event type is read from the listener (its generic type, else the parameter type of the
    // method the lambda or method reference calls).
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    // Runs the listeners; true when the event was cancelled.
    boolean post(Event event);
}
