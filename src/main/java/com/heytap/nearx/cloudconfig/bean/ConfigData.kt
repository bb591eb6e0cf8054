/*
 * Names a config by id and type, with a version that can be changed after creation.
 */
package com.heytap.nearx.cloudconfig.bean

class ConfigData(
        val configId: String,
        val configType: Int,
        var configVersion: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigData) return false

        if (configId != other.configId) return false
        if (configType != other.configType) return false
        if (configVersion != other.configVersion) return false

        return true
    }

    /**
     * Includes the mutable configVersion, so changing it on an instance used as a hash key or set
     * element makes that instance unfindable. With configId hash h, type 1 and version 2, the
     * result is 961h + 33.
     */
    override fun hashCode(): Int {
        var result = configId.hashCode()
        result = 31 * result + configType.hashCode()
        result = 31 * result + configVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfigData(configId=$configId, configType=$configType, configVersion=$configVersion)"
    }
}
