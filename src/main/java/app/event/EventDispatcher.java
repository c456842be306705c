/*
 * Registers objects and hands each posted event to their marked methods through reflection.
 * register and unregister change a copy-on-write list while holding a lock on that list, and post
 * walks a snapshot of it without locking. For each subscriber, findSubscriberMethods scans the
 * class chain once, keeps the public marked one-argument methods and caches them per class in a
 * static map that all dispatchers share. post then calls, through invoke, those whose parameter
 * type fits the event, and invoke passes a handler's own exception on to the poster.
 */
package app.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bus.EventSubscriber;

/**
 * Delivers each posted event to the registered objects' public one-argument methods
 * marked with {@link EventSubscriber} whose parameter type accepts the event's runtime type.
 *
 * A marked method also counts for the overrides of subclasses, so an override need not repeat the mark.
 */
public class EventDispatcher {
    /**
     * Subscriber methods per class, found once.
     */
    private static final Map<Class<?>, List<Method>> methodCache = new ConcurrentHashMap<>();
    /**
     * Each object appears at most once, by identity, in registration order; post delivers to
     * subscribers in this order.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // The lock makes the contains check and the add one step, so two threads registering the
        // same object cannot both add it; registering an object that is already present does
        // nothing.
        synchronized (subscribers) {
            if (!containsSubscriber(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            for (Object registered : subscribers) {
                if (registered == subscriber) {
                    subscribers.remove(registered);
                    return;
                }
            }
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        // The list is copied on write, so handlers may register or unregister while an event is delivered;
        // one unregistered meanwhile gets nothing more.
        for (Object subscriber : subscribers) {
            for (Method method : findSubscriberMethods(subscriber.getClass())) {
                // Method order within one object follows the HashMap built in
                // findSubscriberMethods and is not fixed. A handler that throws ends the whole
                // post: later methods and subscribers get nothing for this event.
                if (method.getParameterTypes()[0].isInstance(event) && containsSubscriber(subscriber)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private boolean containsSubscriber(Object subscriber) {
        // Identity, not equals(): two equal objects are still two subscribers.
        for (Object registered : subscribers) {
            if (registered == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + method, e);
        } catch (InvocationTargetException e) {
            // The handler's own exception is unwrapped: unchecked exceptions and errors reach
            // post's caller unchanged, and only a checked one is wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("Subscriber " + method + " failed", cause);
        }
    }

    private static List<Method> findSubscriberMethods(Class<?> type) {
        List<Method> methods = methodCache.get(type);
        if (methods != null) {
            return methods;
        }
        // Keyed by name and parameter type: the first found, the most derived, stands for its overridden ones.
        Map<String, Method> found = new HashMap<>();
        // Stops before Object, whose methods are never subscribers; interfaces are not walked, so
        // a mark on an interface method does not count.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1 || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                String key = method.getName() + "(" + parameterTypes[0].getName() + ")";
                if (found.containsKey(key)) {
                    // Example: B extends A, A.on(E) is public and marked, and B.on(E) overrides it
                    // without the mark. B's method is seen first and stores null; A's method then
                    // replaces the null, and invoking A's Method on a B object still runs B's
                    // override.
                    if (found.get(key) == null && method.isAnnotationPresent(EventSubscriber.class)
                            && Modifier.isPublic(method.getModifiers())) {
                        found.put(key, method);
                    }
                    continue;
                }
                found.put(key, method.isAnnotationPresent(EventSubscriber.class) && Modifier.isPublic(method.getModifiers()) ? method : null);
            }
        }
        methods = new ArrayList<>();
        for (Method method : found.values()) {
            if (method != null) {
                // Lets a public method declared in a non-public class be called through
                // reflection.
                method.setAccessible(true);
                methods.add(method);
            }
        }
        methodCache.put(type, methods);
        return methods;
    }
}
