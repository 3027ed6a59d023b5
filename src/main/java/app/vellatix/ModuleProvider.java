/*
 * Assembles a fresh module list on each call, based on the context and SDK settings. The primary
 * module is always first. The optional module follows unless the settings disable it. Five more
 * modules are appended when availability checks pass or the settings force them.
 */
package app.vellatix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sdk.core.config.SdkConfig;

public class ModuleProvider implements ModuleSource {
    private final Context context;
    private final SdkConfig settings;

    ModuleProvider(Context context, SdkConfig settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public List<Module> getModules() {
        List<Module> modules = new ArrayList<>();
        modules.add(new PrimaryModule(context));
        if (!settings.isOptionalModuleDisabled()) {
            modules.add(new OptionalModule(context));
        }
        if (ModuleAvailability.isAvailable(context) || settings.isExtraModulesForced()) {
            modules.add(new StandaloneModule());
            // The two status modules get the same StatusProvider instance, so they share its
            // state.
            StatusProvider statusProvider = new StatusProvider(context);
            modules.add(new PrimaryStatusModule(settings, statusProvider));
            modules.add(new SecondaryStatusModule(settings, statusProvider));
            modules.add(new ConfiguredModule(context, settings));
            modules.add(new SecondaryConfiguredModule(context, settings));
        }
        return modules;
    }
}
