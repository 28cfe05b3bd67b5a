/*
 * Implements a two-argument function that turns a MapConfiguration and a LiveMap into LiveMapData.
 * It builds defaults from the LiveMap flags first. It overlays user values only when the map
 * configuration allows persistent settings, a constructor configuration is present and the
 * settings have a name. Stored values come as strings from storage named after the settings, and
 * each one replaces its default only when present and parseable.
 */
package app.livemap

import app.data.openStorage
import app.storage.SettingsStorage
import de.talnolor.data.TalnolorDataTypes.ZugPosMode
import de.talnolor.maps.data.LiveMapData
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.LiveMap

class LiveMapSettingsLoader(val configuration: MapConfiguration?) : (MapConfiguration, LiveMap) -> LiveMapData {
    override fun invoke(mapConfig: MapConfiguration, liveMap: LiveMap): LiveMapData {
        // When optionTrainsWithoutRealtime is false the option is NotAvailable whatever
        // trainsWithoutRealtimeActivated says. A missing networkLayer config defaults the network
        // layer to enabled.
        val settings = LiveMapData(
            mapConfig.name,
            enabled = liveMap.enabled,
            trainNumbersOption = if (liveMap.optionTrainNumbers) LiveMapData.TrainNumbersOption.Activated else LiveMapData.TrainNumbersOption.NotAvailable,
            networkLayerEnabled = mapConfig.networkLayer?.enabled ?: true,
            products = liveMap.products,
            trainsWithoutRealtimeOption = if (!liveMap.optionTrainsWithoutRealtime) LiveMapData.TrainsWithoutRealtimeOption.NotAvailable
            else if (liveMap.trainsWithoutRealtimeActivated) LiveMapData.TrainsWithoutRealtimeOption.Activated
            else LiveMapData.TrainsWithoutRealtimeOption.Deactivated,
            initialValues = liveMap
        )
        val settingsName = settings.name
        // The storage name is built from settingsName, so without it, or without configuration,
        // the defaults are returned unchanged.
        if (!mapConfig.saveSettingsPersistent || configuration == null || settingsName == null) {
            return settings
        }
        val persistent = configuration.openStorage("livemapsettings_${settingsName}") as SettingsStorage
        // toBoolean yields true only for "true" in any case, so any other stored text means false;
        // a missing key keeps the default.
        val livemapEnabled = persistent.preferences.getString("livemapenabled", null)?.toBoolean() ?: settings.enabled
        // Enum settings are stored as ordinals: "1" selects the second ZugPosMode value, while
        // non-numeric text keeps the default.
        val zugpos = persistent.preferences.getString("zugposmode", null)?.toIntOrNull()?.let { ZugPosMode.values()[it] } ?: settings.zugPosMode
        val networkLayer = persistent.preferences.getString("networklayer", null)?.toBoolean() ?: settings.networkLayerEnabled
        val trainNumbers = persistent.preferences.getString("linenumber", null)?.toIntOrNull()?.let { LiveMapData.TrainNumbersOption.values()[it] } ?: settings.trainNumbersOption
        val trainsWithoutRt = persistent.preferences.getString("trinaswithoutrt", null)?.toIntOrNull()?.let { LiveMapData.TrainsWithoutRealtimeOption.values()[it] } ?: settings.trainsWithoutRealtimeOption

        // Stored as product ids joined by "|". For example, "a|c" selects products a and c and
        // deselects every other product; a missing key keeps the default selection.
        val prodBits = persistent.preferences.getString("productbits", null)?.split("|")
        val products = if (prodBits != null) {
            settings.products.map { it.copy(selected = prodBits.contains(it.id)) }

        } else {
            settings.products
        }
        return settings.copy(
            zugPosMode = zugpos,
            networkLayerEnabled = networkLayer,
            products = products,
            trainNumbersOption = trainNumbers,
            trainsWithoutRealtimeOption = trainsWithoutRt,
            enabled = livemapEnabled
        )
    }
}
