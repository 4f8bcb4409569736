/*
 * Drives WCBatteryViewModel with real broadcasts under Robolectric and records every value from
 * its three LiveData streams into lists. JUnit builds a fresh instance per test, so each test
 * starts with a new view model, store and empty lists. send returns only after every observer has
 * run.
 */
package com.soldalin.clear.dust.vm

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelStore
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper

import com.soldalin.clear.dust.bean.BatterysChangeEvent
import com.soldalin.clear.dust.bean.BatterysConnectEvent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WCBatteryViewModelTest {
    val app = RuntimeEnvironment.getApplication()
    val viewModelStore = ViewModelStore()
    /**
     * Built through the same factory the activity uses, so clearing viewModelStore runs its
     * onCleared.
     */
    val viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
        .get(WCBatteryViewModel::class.java)
    val changes = mutableListOf<BatterysChangeEvent>()
    val connects = mutableListOf<BatterysConnectEvent>()
    val plugs = mutableListOf<Boolean>()

    init {
        // Observers attach at construction, before any broadcast, so the lists hold every event in
        // arrival order.
        viewModel.changeEvents.observeForever { changes.add(it!!) }
        viewModel.connectEvents.observeForever { connects.add(it!!) }
        viewModel.pluggedIn.observeForever { plugs.add(it!!) }
    }

    fun send(action: String, vararg extras: Pair<String, Int>) {
        val intent = Intent(action)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // ACTION_BATTERY_CHANGED is sticky on a device; the others are not.
        if (action == Intent.ACTION_BATTERY_CHANGED) app.sendStickyBroadcast(intent) else app.sendBroadcast(intent)
        // Without idling, the broadcast would stay queued and the lists would be unchanged when
        // the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fixed readings are 4200 mV, 315 tenths of a degree, level 53 of 100, good health and a USB
     * plug; only the status varies.
     */
    fun batteryChanged(status: Int) = send(Intent.ACTION_BATTERY_CHANGED,
        BatteryManager.EXTRA_VOLTAGE to 4200, BatteryManager.EXTRA_TEMPERATURE to 315,
        BatteryManager.EXTRA_STATUS to status, BatteryManager.EXTRA_LEVEL to 53,
        BatteryManager.EXTRA_SCALE to 100,
        BatteryManager.EXTRA_HEALTH to BatteryManager.BATTERY_HEALTH_GOOD,
        BatteryManager.EXTRA_PLUGGED to BatteryManager.BATTERY_PLUGGED_USB)

    @Test
    fun batteryChangedPublishesStateAndCharging() {
        batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING)
        val event = changes.single()
        // 4200 becomes "4.2V", and 315 becomes "31" because the tenths are dropped rather than
        // rounded.
        assertEquals("4.2V", event.batteryVoltage)
        assertEquals("31", event.batteryTem)
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, event.status)
        assertEquals(53, event.percent)
        assertEquals("53%", event.batteryPercent)
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, event.batteryHealth)
        // A charging status also publishes a connect event that carries the same percent, health
        // and temperature.
        val connect = connects.single()
        assertTrue(connect.connected)
        assertEquals(BatteryManager.BATTERY_PLUGGED_AC, connect.conncectType)
        assertEquals(53, connect.percent)
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, connect.batteryHealth)
        assertEquals("31", connect.batteryTem)

        batteryChanged(BatteryManager.BATTERY_STATUS_FULL)
        // A full status publishes connected false, even though the plug extra still reports USB.
        assertFalse(connects.last().connected)
    }

    @Test
    fun powerConnectedCarriesBatteryStateAndLastPercent() {
        // Seeds the last reading, which the connect event below must carry over since that
        // broadcast has no extras.
        batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING)
        // As on a device, the broadcast itself carries no extras.
        send(Intent.ACTION_POWER_CONNECTED)
        val connect = connects.last()
        assertTrue(connect.connected)
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, connect.conncectType)
        assertEquals(53, connect.percent)
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, connect.batteryHealth)
        assertEquals("31", connect.batteryTem)
        // pluggedIn fires once, for the connect broadcast; the discharging reading adds nothing to
        // it.
        assertEquals(listOf(true), plugs)
    }

    @Test
    fun powerDisconnectedReportsNotConnected() {
        send(Intent.ACTION_POWER_DISCONNECTED)
        assertFalse(connects.single().connected)
    }

    @Test
    fun nothingArrivesAfterOnCleared() {
        // The store is cleared before any broadcast, so no event received after onCleared may
        // reach the observers.
        viewModelStore.clear()
        batteryChanged(BatteryManager.BATTERY_STATUS_CHARGING)
        send(Intent.ACTION_POWER_CONNECTED)
        assertTrue(changes.isEmpty() && connects.isEmpty() && plugs.isEmpty())
    }
}
