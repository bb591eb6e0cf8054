/*
 * Checks that ConfigData equality and hashCode depend on all three constructor values. Changing
 * any one of them breaks equality, a String is not equal to a ConfigData, and changing the third
 * value also changes the hash.
 */
package com.heytap.nearx.cloudconfig.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ConfigDataTest {

    @Test
    fun equalityAndHashFollowAllThreeFields() {
        val data = ConfigData("switch", 1, 3)
        val same = ConfigData("switch", 1, 3)
        assertEquals(data, same)
        assertEquals(data.hashCode(), same.hashCode())
        assertNotEquals(data, ConfigData("other", 1, 3))
        assertNotEquals(data, ConfigData("switch", 2, 3))
        assertNotEquals(data, ConfigData("switch", 1, 4))
        assertNotEquals(data, "switch")
        assertNotEquals(data.hashCode(), ConfigData("switch", 1, 4).hashCode())
    }
}
