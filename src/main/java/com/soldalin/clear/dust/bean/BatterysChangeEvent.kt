/*
 * Holds one battery reading, with raw numbers and preformatted text, e.g. percent 53 and
 * batteryPercent "53%".
 */
package com.soldalin.clear.dust.bean

/**
 * Battery state read from one ACTION_BATTERY_CHANGED.
 */
class BatterysChangeEvent {
    var batteryVoltage: String = ""
    var batteryTem: String = ""
    var status: Int = 0
    var percent: Int = 0
    var batteryPercent: String = ""
    var batteryHealth: Int = 0
}
