package com.welvinia.instabreak.listeners;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.welvinia.instabreak.protection.ProtectionHook;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.reflect.ConstructorUtils;
import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.spigotmc.CustomTimingsHandler;

public class ListenerRegistrar {
    private static final String[] messages;
    // Flipped after each registration while ProtectionHook is enabled.
    public static boolean toggled;
    
    public static List<Class<?>> getEventTypes(final Class<?> listener) {
        final List<Class<?>> list = new ArrayList<Class<?>>();
        for (final Method m : listener.getDeclaredMethods()) {
            for (final Class<?> type : m.getParameterTypes()) {
                if (Event.class.isAssignableFrom(type)) {
                    list.add(type);
                }
            }
        }
        return list;
    }
    
    public static void unregister(final Listener listener) {
        HandlerList.unregisterAll(listener);
    }
    
    public static void registerListener(final Listener listener, final Plugin plugin, final Map<String, EventPriority> priorities) {
        final boolean toggled = ListenerRegistrar.toggled;
        Validate.notNull(plugin, messages[2]);
        Validate.notNull(listener, messages[11]);
        final PluginManager pluginManager = Bukkit.getPluginManager();
        Set<Method> methods;
        try {
            final Method[] publicMethods = listener.getClass().getMethods();
            final Method[] privateMethods = listener.getClass().getDeclaredMethods();
            methods = new HashSet<>(publicMethods.length + privateMethods.length, 1.0f);
            methods.addAll(Arrays.asList(publicMethods));
            methods.addAll(Arrays.asList(privateMethods));
        }
        catch (NoClassDefFoundError e) {
            plugin.getLogger().severe(messages[4] + plugin.getDescription().getFullName() + messages[8] + listener.getClass() + messages[5] + e.getMessage() + messages[6]);
            return;
        }
        for (final Method method : methods) {
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            final EventHandler eh = method.getAnnotation(EventHandler.class);
            if (null == eh) {
                continue;
            }
            EventPriority priority = eh.priority();
            final EventKey key = method.getAnnotation(EventKey.class);
            if (null != key && null != priorities && priorities.containsKey(key.eventName())) {
                try {
                    priority = priorities.get(key.eventName());
                }
                catch (Throwable t) {}
            }
            final int numOfParams = method.getParameterTypes().length;
            if (numOfParams != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + messages[13] + method.toGenericString() + messages[0] + listener.getClass());
            }
            else {
                final Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
                final Field parentTimer = FieldUtils.getField(JavaPluginLoader.class, messages[1], true);
                method.setAccessible(true);
                EventExecutor executor = (listener2, event) -> {
                    try {
                        if (eventClass.isAssignableFrom(event.getClass())) {
                            method.invoke(listener2, event);
                        }
                    }
                    catch (Throwable ex) {
                        throw new EventException(ex.getCause());
                    }
                };
                try {
                    Class.forName(messages[7]);
                    final CustomTimingsHandler timings = parentTimer != null
                            ? new CustomTimingsHandler(messages[12] + plugin.getDescription().getFullName() + messages[10] + listener.getClass().getName() + messages[9] + method.getName() + "" + eventClass.getSimpleName() + "", JavaPluginLoader.pluginParentTimer)
                            : null;
                    executor = (listener2, event) -> {
                        try {
                            if (!eventClass.isAssignableFrom(event.getClass())) {
                                return;
                            }
                            final boolean async = event.isAsynchronous();
                            if (!async && timings != null) {
                                timings.startTiming();
                            }
                            method.invoke(listener2, event);
                            if (async) {
                                return;
                            }
                            if (timings != null) {
                                timings.stopTiming();
                            }
                        }
                        catch (Throwable ex) {
                            throw new EventException(ex.getCause());
                        }
                    };
                }
                catch (Throwable cnfe) {
                    try {
                        executor = (EventExecutor) ConstructorUtils.getAccessibleConstructor(Class.forName(messages[3]), new Class[]{EventExecutor.class, Plugin.class, Method.class, Class.class}).newInstance(executor, plugin, method, eventClass);
                    }
                    catch (Throwable ignored) {}
                }
                pluginManager.registerEvent(eventClass, listener, priority, executor, plugin, eh.ignoreCancelled());
            }
        }
        if (ProtectionHook.enabled) {
            ListenerRegistrar.toggled = !toggled;
        }
    }
    
    // Decodes the message table.
    static {
        final String[] decoded = new String[14];
        int count = 0;
        String packed = "1\u0012 \u001d\u0014\u0011c^<\u0014]!$r@,\u001d@\u001b\u001d~W;\u0016C^<\u0014]!TpS'SZ \u00003P,SZ:\u0018\u007f#p]g\u0012]$\u0015a\u001c=\u001aY&\u001atAg']\"\u0011ww?\u0016Z;1kW*\u0006@ \u0006\u0007C^<\u0014]!T\u00093P,\u0010U:\u0007v\u0012\u00103V&\u0016Go\u001a|Fi\u0016L&\u0007g\u001c!|@.]G?\u001dt]=\u001eWa7fA=\u001cY\u001b\u001d~['\u0014G\u0007\u0015}V%\u0016F#3Z(\u0000\u0014)\u0015z^,\u0017\u0014;\u001b3@,\u0014]<\u0000v@i\u0016B*\u001agAi\u0015[=T\u0002)\u0008";
        int packedLength = packed.length();
        int chunkLength = 5;
        int position = -1;
        boolean secondBlock = false;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 19;
                        break;
                    }
                    case 1: {
                        mask = 50;
                        break;
                    }
                    case 2: {
                        mask = 73;
                        break;
                    }
                    case 3: {
                        mask = 115;
                        break;
                    }
                    case 4: {
                        mask = 52;
                        break;
                    }
                    case 5: {
                        mask = 79;
                        break;
                    }
                    default: {
                        mask = 116;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "3w?\u0016Z;N3\u0018_[:\u0007Q!\u0011a\u0012*\u0012Zo\u001a|Fi\u0011Qo\u001af^%\u0008C^<\u0014]!N3A3S=\u0007Q\"\u0004gW-S@ TaW.\u001aG;\u0011a\u0012(\u001d\u0014&\u001aeS%\u001aPo1eW'\u0007|.\u001aw^,\u0001\u0014\"\u0011gZ&\u0017\u0014<\u001dt\\(\u0007A=\u00113\u0010";
            packedLength = packed.length();
            chunkLength = 8;
            position = -1;
            secondBlock = true;
        }
        messages = decoded;
    }
}
