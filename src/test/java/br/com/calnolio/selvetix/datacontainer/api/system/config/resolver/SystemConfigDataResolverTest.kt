/*
 * Checks that a fresh database reports the PRODUCTION environment, and that an admin password,
 * once set, validates only when matched.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemConfigDataResolverTest {

    private val systemConfig = freshApis().systemConfigApi

    @Test
    fun readsTheEnvironmentAndValidatesTheAdminPasswordSet() = io {
        // Nothing sets the environment first, so PRODUCTION is the value on a new database.
        assertEquals(EnvironmentEnum.PRODUCTION, systemConfig.getEnvironment())
        assertTrue(systemConfig.setAdminPassword("4321"))
        assertTrue(systemConfig.validateAdminPassword("4321"))
        // A different password fails validation once "4321" has been set.
        assertFalse(systemConfig.validateAdminPassword("1234"))
    }
}
