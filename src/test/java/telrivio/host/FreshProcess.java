package telrivio.host;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * A phone starts the app in a new process; Robolectric's sandbox keeps AndroidX's process-wide
 * singletons from the test before (androidx.startup never starts its initializers again, and the
 * process lifecycle stays STARTED when that test left an activity started). Robolectric runs this
 * before it creates each test's application, so each test starts as a fresh process does.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set(AppInitializer.class, null, "sInstance", null);
            ((AtomicBoolean) field(LifecycleDispatcher.class, "initialized").get(null)).set(false);
            Object owner = ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "stopSent", true);
            set(ProcessLifecycleOwner.class, owner, "registry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(target, value);
    }
}
