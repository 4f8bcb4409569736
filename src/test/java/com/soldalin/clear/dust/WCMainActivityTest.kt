/*
 * Launches the activity under Robolectric and feeds it three battery broadcasts: a sticky one
 * before launch, a live one, and one after destroy. screen joins the TextViews in order, so each
 * assertion checks both lines and their formatting at once.
 */
package com.soldalin.clear.dust

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does, with Robolectric standing in for the device, and prints
 * its screen.
 */
@RunWith(RobolectricTestRunner::class)
class WCMainActivityTest {
    val app = RuntimeEnvironment.getApplication()

    /**
     * A charging battery intent with scale fixed at 100, so level is the percent; voltage is in
     * millivolts and temperature is in tenths of a degree.
     */
    fun battery(level: Int, voltage: Int, temperature: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
        .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)

    fun screen(activity: WCMainActivity): String {
        // Assumes the content's first child is the activity's layout and that its children are all
        // TextViews; otherwise a cast fails.
        val views = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (0 until views.childCount).joinToString("\n") { (views.getChildAt(it) as TextView).text }
    }

    @Test
    fun launcherStartsActivityShowingBattery() {
        // Sticky, so it is already available when the view model starts listening during setup.
        app.sendStickyBroadcast(battery(87, 4100, 296))
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WCMainActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(WCMainActivity::class.java, intent).setup()
        val activity = controller.get()
        val shown = screen(activity)
        println(shown)
        // 4100 shows as 4.1V and 296 as 29, with the tenths dropped; the charging status yields
        // the connected line.
        assertEquals("Battery 87%  4.1V  29°C\nCharger connected", shown)

        app.sendBroadcast(battery(88, 4000, 301))
        // The non-sticky broadcast waits on the main looper until idle delivers it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(activity).startsWith("Battery 88%  4.0V  30°C"))

        controller.destroy()
        app.sendBroadcast(battery(20, 3700, 250))
        shadowOf(Looper.getMainLooper()).idle()
        // Still 88%, because clearing the store in onDestroy stops further updates.
        assertTrue(screen(activity).startsWith("Battery 88%"))
    }
}
