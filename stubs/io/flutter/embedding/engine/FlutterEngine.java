// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// An engine keeps its Dart executor (the channels' messenger) and its plugins: a plugin added is
// attached to the engine, and to the activity while one hosts the engine; destroy detaches them.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a Dart executor and a plugin registry, with no native engine started. Unlike Flutter's
 * FlutterEngine, its constructor does not register the app's generated plugins, so callers must
 * add them or call GeneratedPluginRegister themselves.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final Registry plugins;
    private boolean destroyed;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dartExecutor = new DartExecutor(appContext.getAssets());
        plugins = new Registry(new FlutterPlugin.FlutterPluginBinding(appContext, this, dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Binds the engine's activity-aware plugins to the activity that now shows it. */
    public void attachToActivity(Activity activity) {
        // Flutter's FlutterEngine has no such method and binds activities through
        // getActivityControlSurface() instead.
        plugins.attachToActivity(activity);
    }

    public void detachFromActivity() {
        plugins.detachFromActivity();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only detaches and removes the plugins. Flutter's destroy also shuts down the native engine
     * and its Dart executor.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        plugins.removeAll();
        destroyed = true;
    }

    private static final class Registry implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
        private final FlutterPlugin.FlutterPluginBinding pluginBinding;
        private ActivityPluginBinding activityBinding;

        Registry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
            this.pluginBinding = pluginBinding;
        }

        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) {
                return;
            }
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        @Override
        public void removeAll() {
            detachFromActivity();
            for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
                plugin.onDetachedFromEngine(pluginBinding);
            }
            plugins.clear();
        }

        void attachToActivity(Activity activity) {
            detachFromActivity();
            activityBinding = () -> activity;
            for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        void detachFromActivity() {
            if (activityBinding == null) {
                return;
            }
            activityBinding = null;
            for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
        }
    }
}
