// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

// The bus: listeners in priority order, then in the order they were added. A listener gets every
// event that is an instance of its event type; a cancelled event skips listeners that do not
// receive cancelled events.
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();

    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type; // null: read from the first event the consumer accepts
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> consumer) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.consumer = consumer;
        }
    }

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isClass
                        && methods.stream().noneMatch(o -> o.getName().equals(m.getName()) && java.util.Arrays.equals(o.getParameterTypes(), m.getParameterTypes())))
                    methods.add(m);
        for (Method m : methods) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires " + m.getParameterCount()
                        + " arguments. Event handler methods must require a single argument of an Event subtype.");
            OnlyIn only = m.getAnnotation(OnlyIn.class);
            if (only != null && only.value() != FMLEnvironment.dist) continue; // stripped on the other side
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            m.setAccessible(true);
            Object instance = isClass ? null : target;
            listeners.add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, instance, e)));
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(consumer, EventPriority.NORMAL, false, typeOf(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(consumer, priority, receiveCancelled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void add(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<?> consumer) {
        listeners.add(new Listener(owner, priority, receiveCanceled, type, (Consumer<Event>) consumer));
    }

    // The event type of a consumer class that names it (Consumer<FooEvent>); null for lambdas.
    private static Class<?> typeOf(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass())
            for (Type t : c.getGenericInterfaces())
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> arg)
                    return arg;
        return null;
    }

    @Override
    public boolean post(Event event) {
        List<Listener> ordered = new ArrayList<>(listeners);
        ordered.sort(Comparator.comparingInt(l -> l.priority.ordinal()));
        for (Listener l : ordered) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) l.consumer.accept(event);
            else invokeConsumer(l, event);
        }
        return event.isCanceled();
    }

    // A lambda's event type is not readable by reflection; its first act is a cast of the event to
    // that type, so a cast failure raised right at the call (no frame of the listener's own code)
    // means the listener does not take this kind of event.
    private static void invokeConsumer(Listener l, Event event) {
        Boolean known = l.accepts.get(event.getClass());
        if (Boolean.FALSE.equals(known)) return;
        try {
            l.consumer.accept(event);
            l.accepts.put(event.getClass(), Boolean.TRUE);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            if (known == null && st.length > 0 && st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("invokeConsumer")) {
                l.accepts.put(event.getClass(), Boolean.FALSE);
                return;
            }
            throw e;
        }
    }

    // Stand-in only: drops every listener (the loader starts each boot with an empty bus).
    public void clear() {
        listeners.clear();
        registered.clear();
    }
}
