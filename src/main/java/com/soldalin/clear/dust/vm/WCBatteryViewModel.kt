/*
 * Turns the system's battery and power broadcasts into LiveData updates for observers. Creating
 * the ViewModel registers the inner receiver on the Application context for six actions, and
 * onCleared unregisters it. Android hands the current sticky ACTION_BATTERY_CHANGED to a newly
 * registered receiver, so the first change event usually arrives right away. Each change broadcast
 * posts a change event and a connect event, and stores the percent in batteryPercent.
 * Power-connected events reuse that stored percent, so it stays 0 until a change broadcast has
 * been handled. Power-disconnected posts a bare connect event, and the remaining actions are only
 * logged.
 */
package com.soldalin.clear.dust.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log

import com.soldalin.clear.dust.bean.BatterysChangeEvent
import com.soldalin.clear.dust.bean.BatterysConnectEvent

import java.text.DecimalFormat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.AndroidViewModel

class WCBatteryViewModel(mApp: Application) : AndroidViewModel(mApp) {
    /**
     * The same Application context is used to register, to unregister and to look up the sticky
     * intent. Unregistering only works against the context the receiver was registered on.
     */
    val app = mApp
    val batteryReceiver = BatteryBroadcastReceiver()
    val changeEvents: MutableLiveData<BatterysChangeEvent> = MutableLiveData()
    val connectEvents: MutableLiveData<BatterysConnectEvent> = MutableLiveData()
    /**
     * Only the power-connected branch ever posts to this, and it always posts true. Nothing here
     * sets it back to false.
     */
    val pluggedIn: MutableLiveData<Boolean> = MutableLiveData()

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        // Each ViewModel instance registers its own receiver, and it stays registered until
        // onCleared runs.
        app.registerReceiver(batteryReceiver, intentFilter)
    }

    override fun onCleared() {
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered. The empty catch swallows that and any other exception, so clearing never
            // fails.
            app.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * Only the ACTION_BATTERY_CHANGED branch writes this, and both connect-event paths read it.
     */
    var batteryPercent: Int =0

    inner class BatteryBroadcastReceiver: BroadcastReceiver() {
        /**
         * postValue is used on every path. If several posts happen before observers are
         * dispatched, only the last value of each LiveData is delivered.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val event = BatterysChangeEvent()
                    val f = DecimalFormat("#0.0")
                    // The extra is in millivolts, and "#0.0" keeps one decimal. For example, 4123
                    // gives 4.123 and then "4.1V". A missing extra gives "0.0V".
                    val vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0       //电池电压mV
                    event.batteryVoltage = f.format(vol) + "V"

                    Log.d("BatteryState", "technology="+intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY))


                    val tmp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)       //摄氏度温度:
                    Log.d("BatteryState", "temperature="+tmp)
                    // The extra is in tenths of a degree Celsius, and integer division truncates
                    // toward zero. For example, 315 gives "31" and -15 gives "-1".
                    val t = "" + (tmp / 10).toString()
                    event.batteryTem = t

                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)//充电状态
                    event.status = status
                    Log.d("BatteryState","status="+status)

                    val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)       //获得当前电量
                    Log.d("BatteryState", "level="+level)

                    val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)       //获得电池的最大值
                    Log.d("BatteryState", "scale="+scale)

                    // Multiplying first keeps whole percents whole (53 of 100 gives 53); toInt
                    // truncates. If scale is missing (0), the result is NaN or Infinity, which toInt
                    // turns into 0 or Int.MAX_VALUE.
                    val levelPercent = (level * 100 / scale.toFloat()).toInt()
                    // This is kept so later power-connected events can carry a percent, since that
                    // broadcast has no level extra.
                    batteryPercent = levelPercent
                    Log.d("BatteryState", "levelPercent="+levelPercent+"%")

                    event.percent = levelPercent
                    // For example, a level of 53 on a scale of 100 gives "53%".
                    event.batteryPercent = levelPercent.toString()+"%"

                    val health = intent.getIntExtra(
                        BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN
                    )
                    event.batteryHealth = health

                    // This only logs. BATTERY_HEALTH_UNKNOWN and any other value match no branch
                    // and log nothing.
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD -> Log.d("BatteryState","BATTERY_HEALTH_COLD")
                        BatteryManager.BATTERY_HEALTH_DEAD  -> Log.d("BatteryState","BATTERY_HEALTH_DEAD")
                        BatteryManager.BATTERY_HEALTH_GOOD -> Log.d("BatteryState","BATTERY_HEALTH_GOOD")
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> Log.d("BatteryState","BATTERY_HEALTH_OVERHEAT")
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> Log.d("BatteryState","BATTERY_HEALTH_OVER_VOLTAGE")
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> Log.d("BatteryState","BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                    }


                    changeEvents.postValue(event)


                    // A connect event is also posted on every change broadcast. connected is true
                    // only while status is CHARGING, so a plugged-in battery reported as FULL
                    // gives false. The plug extra is not read here, so conncectType is always AC.
                    val cEvent = BatterysConnectEvent()
                    cEvent.connected = (status == BatteryManager.BATTERY_STATUS_CHARGING)
                    cEvent.conncectType = BatteryManager.BATTERY_PLUGGED_AC
                    cEvent.percent = batteryPercent
                    cEvent.batteryHealth = health
                    cEvent.batteryTem = t
                    connectEvents.postValue(cEvent)
                }
                // The low and okay transitions are only logged, and no LiveData changes.
                Intent.ACTION_BATTERY_LOW ->     //电池电量低
                    Log.d("BatteryState","ACTION_BATTERY_LOW")
                Intent.ACTION_BATTERY_OKAY ->  //电池电量从低恢复到充足
                    Log.d("BatteryState","ACTION_BATTERY_OKAY")
                Intent.ACTION_POWER_CONNECTED ->     //充电器已插入
                {
                    Log.d("BatteryState","ACTION_POWER_CONNECTED")

                    // This broadcast carries no extras: plug type, health and temperature come from
                    // the sticky ACTION_BATTERY_CHANGED.
                    val battery = app.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
                    /**
                     * 充电器的类型
                     */
                    val plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)       //充电器的类型
                    // This only logs. A missing EXTRA_PLUGGED has already defaulted to AC above.
                    when (plugged) {
                        BatteryManager.BATTERY_PLUGGED_AC -> Log.d("BatteryState","充电方式=BATTERY_PLUGGED_AC")  //充电器为交流适配器
                        BatteryManager.BATTERY_PLUGGED_USB -> Log.d("BatteryState","充电方式=BATTERY_PLUGGED_USB")//充电器为USB
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d("BatteryState","充电方式=BATTERY_PLUGGED_WIRELESS")//充电器为无线
                    }
                    val health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)       //电池健康状态
                    val tmp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)       //摄氏度温度:
                    // This uses the same tenths-of-a-degree truncation as the change branch, so
                    // 315 gives "31".
                    val ts = "" + (tmp / 10).toString()

                    val cEvent = BatterysConnectEvent()
                    // connected is set to true whatever the battery status is, unlike the change
                    // branch, which checks for CHARGING.
                    cEvent.connected = true
                    cEvent.conncectType = plugged
                    cEvent.percent = batteryPercent
                    cEvent.batteryHealth = health
                    cEvent.batteryTem = ts
                    connectEvents.postValue(cEvent)

                    pluggedIn.postValue(true)

                }
                Intent.ACTION_POWER_DISCONNECTED ->     //充电器已拔出
                {
                    Log.d("BatteryState","ACTION_POWER_DISCONNECTED")
                    // Only the constructor argument is set, and percent, health and temperature
                    // are not copied from batteryPercent or the last broadcast.
                    val cEvent = BatterysConnectEvent(false)
                    connectEvents.postValue(cEvent)
                }
                Intent.ACTION_POWER_USAGE_SUMMARY ->
                    Log.d("BatteryState","ACTION_POWER_USAGE_SUMMARY")
                "android.net.conn.CONNECTIVITY_CHANGE" -> {
                    Log.d("ConnectivityManager", "receiver")

                }
            }
        }
    }



}
