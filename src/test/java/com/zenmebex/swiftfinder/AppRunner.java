package com.zenmebex.swiftfinder;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric, with a fresh sandbox (class loader) for every test: each test is a new start of
 * the app's process, with none of the statics a former test left behind.
 */
public class AppRunner extends RobolectricTestRunner {
    private FrameworkMethod current;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        if (current != null && current != method) {
            forgetSandboxes();
        }
        current = method;
        return super.getSandbox(method);
    }

    private void forgetSandboxes() {
        try {
            Field manager = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
            manager.setAccessible(true);
            Object sandboxManager = manager.get(this);
            Field cache = sandboxManager.getClass().getDeclaredField("sandboxesByKey");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(sandboxManager)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
