/*
 * Empty ViewModel on WCBaseViewModel. Its repository argument is a plain constructor parameter,
 * not a stored property.
 */
package com.soldalin.clear.dust.vm

import com.soldalin.clear.dust.vm.base.WCBaseViewModel

import app.data.remote.source.repository.SplashsRepository

class WCSplashViewModel(splashsRepository: SplashsRepository) : WCBaseViewModel() {

}
