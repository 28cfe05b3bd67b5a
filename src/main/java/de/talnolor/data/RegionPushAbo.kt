package de.talnolor.data

/**
 * A push subscription for a region id. Only a start name is given, taken from regionName.
 * createCopy carries over regionName before calling copyTo.
 */
data class RegionPushAbo(var regionId: Int) : PushAbo() {

    override var id = ""

    var regionName: String? = null

    override val startLocationName: String?
        get() = regionName

    override fun createCopy(): PushAbo {
        val copy = RegionPushAbo(regionId)
        copy.regionName = regionName
        copyTo(copy)
        return copy
    }
}
