/*
 * Process-wide singleton over three registries: module calls, startup hooks and broadcasts. Static
 * register methods are called from static blocks as classes load. init first loads the configured
 * or scanned classes so those registrations happen, then runs the startup hooks with the current
 * env. broadcast, invokeModule and getService then use whatever has been registered.
 */
package com.brisazo.router.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Router {
    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed Router to
     * other threads.
     */
    private static volatile Router instance;
    /**
     * Caches the Router_ class names; the concurrent map is safe to share across threads.
     */
    private static final Map<Class<?>, String> classNames = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to the startup hooks by init. setEnv changes it afterwards without rerunning them.
     */
    private String routeEnv = "false";
    private ModuleRegistry moduleRegistry;
    private ApplicationInitRegistry applicationInitRegistry;
    private BroadcastRegistry broadcastRegistry;
    private RouterConfig config;
    private ClassAutoLoader autoLoader = new ClassAutoLoader();

    private Router() {

    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public static void broadcast(String event, Object... params) {
        getInstance().getBroadcastRegistry().dispatch(event, params);
    }

    public static boolean moduleContains(String module, String method) {
        return getInstance().getModuleRegistry().contains(module, method);
    }

    public static <T> T invokeModule(String module, String method, Object... params) {
        return getInstance().getModuleRegistry().invoke(module, method, params);
    }

    public static void invokeModuleVoid(String module, String method, Object... params) {
        getInstance().getModuleRegistry().invokeVoid(module, method, params);
    }

    private BroadcastRegistry getBroadcastRegistry() {
        if (broadcastRegistry == null) {
            broadcastRegistry = new BroadcastRegistry();
        }
        return broadcastRegistry;
    }

    private ModuleRegistry getModuleRegistry() {
        if (moduleRegistry == null) {
            moduleRegistry = new ModuleRegistry();
        }
        return moduleRegistry;
    }

    /**
     * Example: com.x.Foo maps to com.x.Router_Foo. The name is cached per class, and the instance
     * comes from ModuleRegistry.loadModule, so it is the same instance as a module registered with
     * that class.
     */
    public static <T> T getModuleInstance(Class<T> classType) {
        String routeClassName = classNames.get(classType);
        if (routeClassName == null) {
            String pkg = classType.getPackage().getName();
            String simpleName = classType.getSimpleName();
            String className = pkg + ".Router_" + simpleName;
            classNames.put(classType, className);
            routeClassName = className;
        }
        ModuleRegistry registry = getInstance().getModuleRegistry();
        if (registry != null) {
            return (T) registry.loadModule(routeClassName);
        }
        return null;
    }

    public static <T> T getService(Class<T> classType) {
        // Returns the cached Router_ companion, or null when it cannot be resolved.
        return (T) getInstance().getBroadcastRegistry().getInstance(classType);
    }

    public static void registerBroadcast(Class<? extends IBroadcast> broadcast) {
        getInstance().getBroadcastRegistry().register(broadcast);
    }

    public static void registerAppInit(Class<? extends IApplicationInit> init) {
        getInstance().getAppInitRegistry().register(init);
    }

    public static void registerModule(String key, Class<? extends IModule> clazz) {
        getInstance().getModuleRegistry().register(key, clazz);
    }

    private ApplicationInitRegistry getAppInitRegistry() {
        if (applicationInitRegistry == null) {
            applicationInitRegistry = new ApplicationInitRegistry();
        }
        return applicationInitRegistry;
    }

    public void init(Context context, RouterConfig config) {
        this.config = config;
        // Order matters: classes must load and register before the startup registry runs, or it
        // would find no hooks.
        autoLoadClasses(context);
        getAppInitRegistry().init(context, routeEnv);
    }

    public void setEnv(String env) {
        routeEnv = env;
        // Every registered broadcast class receives app_env_changed with the new env. None of the
        // Router_Broadcast classes here handle it.
        Router.broadcast(RouteEvent.EVN_CHANGED.getValue(), env);
    }

    public void autoLoadClasses(Context context) {
        // Scans the APK only when there is no config or both of its lists are empty; otherwise
        // only the listed classes are loaded.
        if (config == null || (config.getClasses().isEmpty() && config.getNames().isEmpty())) {
            //未配置加载类时，扫描APK中com.brisazo.router.core.load开头的类并加载
            autoLoader.autoResolve(context);
        } else {
            if (!config.getNames().isEmpty()) {
                for (String className : config.getNames()) {
                    try {
                        // Only the side effect matters: forName runs the static block. Catching
                        // Throwable keeps one bad class from stopping the rest.
                        Class<?> clazz = Class.forName(className);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!config.getClasses().isEmpty()) {
                for (Class cls : config.getClasses()) {
                    try {
                        // Holding a Class object does not run its static block; forName by name
                        // does, if it has not run yet.
                        Class<?> clazz = Class.forName(cls.getName());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void logInfo(String message) {
        Log.i("YTXRoute", message);
    }

    public static void logWarn(String message) {
        Log.w("YTXRoute", message);
    }
}
