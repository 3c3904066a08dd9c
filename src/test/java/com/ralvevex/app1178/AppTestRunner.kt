package com.ralvevex.app1178

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stubserver.StubServer

/**
 * Robolectric with the server replacement: it starts once, before the app's classes load, and points
 * Configuration at it. The server and Gson are shared with the sandbox, so tests read the server's store.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        System.setProperty("app1178.server", StubServer.start())
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubserver")
            .doNotAcquirePackage("com.google.gson")
            .build()
}
