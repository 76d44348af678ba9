// Stand-in for Forge 1.12.2's EventBus: calls each registered @SubscribeEvent method whose
// parameter type takes the posted event, highest priority first. A registered Class registers its
// static handlers, an object its instance handlers.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private static class Listener {
        final Object target;
        final Method method;
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(Object target, Method method, SubscribeEvent annotation) {
            this.target = target;
            this.method = method;
            this.priority = annotation.priority();
            this.receiveCanceled = annotation.receiveCanceled();
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Object> registered = new ArrayList<>();

    public void register(Object target) {
        if (registered.contains(target))
            return;
        registered.add(target);
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            // Forge throws when a @SubscribeEvent method takes other than one parameter; this stub
            // skips it silently.
            if (annotation == null || method.getParameterCount() != 1)
                continue;
            if (statics != Modifier.isStatic(method.getModifiers()))
                continue;
            listeners.add(new Listener(statics ? null : target, method, annotation));
        }
        listeners.sort(Comparator.comparing(l -> l.priority));
    }

    public void unregister(Object target) {
        registered.remove(target);
        listeners.removeIf(l -> l.target == target
            || (l.target == null && target instanceof Class && l.method.getDeclaringClass() == target));
    }

    public boolean isRegistered(Object target) {
        return registered.contains(target);
    }

    /** Posts the event; true when it was cancelled. */
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event))
                continue;
            if (event.isCanceled() && !l.receiveCanceled)
                continue;
            try {
                l.method.invoke(l.target, event);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            }
        }
        return event.isCanceled();
    }
}
