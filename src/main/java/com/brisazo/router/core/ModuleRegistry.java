/*
 * Maps module keys to IModule classes, makes one instance per class name on first use, and passes
 * contains and invoke calls to it. An unknown key or a failed construction gives false, null or no
 * call instead of an exception.
 */
package com.brisazo.router.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModuleRegistry {
    protected Map<String, Class> classMap = new HashMap<>();
    /**
     * Keyed by full class name, so getModule and Router.getModuleInstance share one instance per
     * class.
     */
    protected Map<String, IModule> instances = new ConcurrentHashMap<>();
    private Object lock = new Object();

    void register(String module, Class clazz) {
        // Registering the same key again replaces the earlier class.
        classMap.put(module, clazz);
    }

    boolean contains(String module, String method) {
        IModule instance = getModule(module);
        if (instance != null) {
            return instance.contains(method);
        }
        return false;
    }

    <T> T invoke(String module, String method, Object...args) {
        IModule instance = getModule(module);
        if (instance != null) {
            // Unchecked cast: a wrong T fails with ClassCastException where the caller uses the
            // result.
            return (T) instance.invoke(method, args);
        }
        return null;
    }

    void invokeVoid(String module, String method, Object...args) {
        IModule instance = getModule(module);
        if (instance != null) {
            instance.invoke(method, args);
        }
    }

    public final IModule getModule(String module) {
        Class moduleCls = classMap.get(module);
        return moduleCls == null ? null : loadModule(moduleCls.getName());
    }

    public final IModule loadModule(String moduleName) {
        IModule module = instances.get(moduleName);
        if (module == null) {
            try {
                // The second lookup under the lock means two threads racing on one name create
                // only one instance.
                synchronized (lock) {
                    IModule module1 = instances.get(moduleName);
                    if (module1 == null) {
                        Class<?> clazz = Class.forName(moduleName);
                        module = (IModule) clazz.newInstance();
                        instances.put(moduleName, module);
                    } else {
                        module = module1;
                    }
                }
            } catch (Exception e) {
                // On failure nothing is cached and null is returned, so the next call tries again.
                e.printStackTrace();
            }
        }
        return module;
    }
}
