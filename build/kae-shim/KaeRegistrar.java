package shim;

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Registers the synthetic-view extensions of kotlin-android-extensions the way its own registrar
 * does, without the "no longer supported" error that stops every compile from Kotlin 1.8 on.
 */
public class KaeRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        String experimental = configuration.get(AndroidConfigurationKeys.INSTANCE.getEXPERIMENTAL());
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, "true".equals(experimental), project);
    }
}
