/*
 * Builds a two-line screen of plain TextViews and fills it from the battery view model's LiveData
 * streams. changeEvents sets the battery line and connectEvents sets the charger line. The view
 * model lives in a ViewModelStore that the activity owns, so clearing that store in onDestroy is
 * what ends its work.
 */
package com.soldalin.clear.dust

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelStore
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.soldalin.clear.dust.vm.WCBatteryViewModel
import com.soldalin.clear.dust.vm.WCFeedbackViewModel
import com.soldalin.clear.dust.vm.WCMainViewModel
import com.soldalin.clear.dust.vm.WCSplashViewModel

import app.data.remote.source.repository.FeedbacksRepository
import app.data.remote.source.repository.MainsRepository
import app.data.remote.source.repository.SplashsRepository

/**
 * The launcher activity: creates the view models and shows the battery state that
 * batteryViewModel publishes, following each broadcast until the activity is destroyed.
 */
class WCMainActivity : Activity() {
    val splashViewModel = WCSplashViewModel(SplashsRepository())
    val mainViewModel = WCMainViewModel(MainsRepository())
    val feedbackViewModel = WCFeedbackViewModel(FeedbacksRepository())
    val viewModelStore = ViewModelStore()
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var batteryViewModel: WCBatteryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val batteryText = TextView(this)
        val chargerText = TextView(this)
        val screen = LinearLayout(this)
        screen.orientation = LinearLayout.VERTICAL
        screen.addView(batteryText)
        screen.addView(chargerText)
        setContentView(screen)

        // AndroidViewModelFactory is given the Application to build the view model, and get
        // returns the same instance on later calls against this store.
        batteryViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(WCBatteryViewModel::class.java)
        // observeForever binds to no lifecycle, so updates keep coming until the view model stops
        // publishing. The !! throws if a null event is posted. Example: a broadcast with voltage
        // 4100 and temperature 296 shows as "Battery 87%  4.1V  29°C".
        batteryViewModel.changeEvents.observeForever {
            batteryText.text = "Battery " + it!!.batteryPercent + "  " + it.batteryVoltage + "  " + it.batteryTem + "°C"
        }
        batteryViewModel.connectEvents.observeForever {
            chargerText.text = if (it!!.connected) "Charger connected" else "Charger not connected"
        }
    }

    override fun onDestroy() {
        // Clearing runs onCleared on the stored view model before the activity itself is torn
        // down.
        viewModelStore.clear()
        super.onDestroy()
    }
}
