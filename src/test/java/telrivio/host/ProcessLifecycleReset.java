package telrivio.host;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps ProcessLifecycleOwner from one test to the next, started by the activities
 * the last test left open; a phone starts each process with it only created. Run by Robolectric
 * before each test's application is made (META-INF/services), this puts it back so.
 */
public final class ProcessLifecycleReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        if (!registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        try {
            for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
                Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.setInt(owner, 0);
                } else {
                    field.setBoolean(owner, true);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        registry.setCurrentState(Lifecycle.State.CREATED);
    }
}
