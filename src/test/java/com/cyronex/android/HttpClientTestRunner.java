/*
 * Changes Robolectric's runner only in its class loader configuration. For each test method, the
 * default configuration is copied and the org.apache.http. prefix is added to the packages the
 * sandbox loader must not acquire. Every test class in this document runs with this runner.
 */
package com.cyronex.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

// Robolectric, but Apache HttpClient comes whole from the class path: android-all holds a few of its
// classes (SSLSocketFactory among them) from an older version that don't fit the rest. Every test runs
// with it, as Robolectric shares one sandbox between configurations that differ only in this.
public class HttpClientTestRunner extends RobolectricTestRunner {

    public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
