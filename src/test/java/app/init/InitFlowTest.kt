/*
 * Checks how ModuleFactory builds init modules. It loads an implementation by class name, or
 * returns what the StubCreator gives when that class is absent or a dependency has no initializer
 * (Oem here). With no stub set, it returns null. It also checks that DefaultInitFlow throws when
 * given an empty RemoteConfig2.
 */
package app.init

import app.config.RemoteConfig2
import com.brivirel.android.houston.HoustonModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.module.ModuleFactory
import platform.module.ModuleType

@RunWith(RobolectricTestRunner::class)
class InitFlowTest {
    private val stub = object : ModuleFactory.StubCreator {
        override fun create(): Any = "stub"
    }

    @Test
    fun modulesResolveByClassNameAndAbsentOnesFallBackToStub() {
        assertTrue(ModuleType.Houston.moduleInitializer is HoustonModule)
        assertNull(ModuleType.Oem.moduleInitializer)
        assertEquals("stub", ModuleFactory().implementation("com.example.Absent").stub(stub).build())
        // Houston's class exists, but the Oem dependency resolves to null, so the stub is built.
        assertEquals("stub", ModuleFactory().dependsOn(ModuleType.Oem).implementation(HoustonModule::class.java.name).stub(stub).build())
        assertTrue(ModuleFactory().implementation(HoustonModule::class.java.name).stub(stub).build() is HoustonModule)
        assertNull(ModuleFactory().implementation("com.example.Absent").build())
    }

    @Test(expected = RuntimeException::class)
    fun emptyPlatformsConfigIsRejected() {
        DefaultInitFlow().init(RemoteConfig2())
    }
}
