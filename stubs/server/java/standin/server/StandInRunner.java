/*
 * Part of the stand-in for the app's servers: the Robolectric runner of the start and the tests. It
 * starts the stand-in server and points the JVM's network settings at it before the application is
 * created, and keeps the server's classes outside Robolectric's sandbox, so that every test class
 * talks to the one server of the JVM.
 */
package standin.server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.setSystemProperties();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.server").build();
    }
}
