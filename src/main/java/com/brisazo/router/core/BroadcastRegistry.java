/*
 * Keeps the registered IBroadcast classes and makes one instance per class name on first dispatch.
 * Each event then goes to every class in registration order. It also finds and caches the
 * Router_-prefixed companion object for a given class.
 */
package com.brisazo.router.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BroadcastRegistry {
    private List<Class<? extends IBroadcast>> broadcastClasses = new ArrayList<>();
    private Map<String, IBroadcast> broadcastInstances = new HashMap<>();
    private Map<Class, Object> routerInstances = new HashMap<>();

    void register(Class<? extends IBroadcast> broadcast) {
        // A list, so a class registered twice receives each event twice, through the same
        // instance.
        broadcastClasses.add(broadcast);
    }

    public Object getInstance(Class classType) {
        Object instance = routerInstances.get(classType);
        if (instance == null) {
            try {
                String pkg = classType.getPackage().getName();
                String simpleName = classType.getSimpleName();
                // Example: com.x.Foo resolves to com.x.Router_Foo. A Router_ class that implements
                // IModule comes from Router.getModuleInstance, shared with ModuleRegistry;
                // otherwise a new Router_ instance is made.
                String className = pkg + ".Router_" + simpleName;
                Class<?> routerClass = Class.forName(className);
                boolean isModule = IModule.class.isAssignableFrom(routerClass);
                if (isModule) {
                    instance = Router.getModuleInstance(classType);
                } else {
                    instance = routerClass.newInstance();
                }
                routerInstances.put(classType, instance);
            } catch (Exception e) {
                // On failure nothing is cached and null is returned, so the next call tries again.
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void dispatch(String event, Object...args) {
        for (Class<? extends IBroadcast> broadcastClass : broadcastClasses) {
            String key = broadcastClass.getName();
            IBroadcast instance = broadcastInstances.get(key);
            // A failing constructor or handler is logged, and the loop moves on to the next class.
            try {
                if (instance == null) {
                    instance = broadcastClass.newInstance();
                    broadcastInstances.put(key, instance);
                }
                instance.dispatch(event, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
