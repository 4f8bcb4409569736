/*
 * Charger state; when the broadcast carries no extras, its battery fields come from the last
 * battery reading.
 */
package com.soldalin.clear.dust.bean

/**
 * Whether a charger is connected, with its type and the battery state at that time.
 */
class BatterysConnectEvent(var connected: Boolean = false) {
    var conncectType: Int = 0
    var percent: Int = 0
    var batteryHealth: Int = 0
    var batteryTem: String = ""
}
