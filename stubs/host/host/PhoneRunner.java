// Host glue (stubs/host/): the Robolectric runner that plays the phone for the tests and ./start.
package host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

public class PhoneRunner extends RobolectricTestRunner {

    static {
        // A phone binds the app's own declared services; Robolectric does so only when asked.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
