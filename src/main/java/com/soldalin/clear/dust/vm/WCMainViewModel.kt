/*
 * ViewModel on WCBaseViewModel that keeps MainsRepository as a public property and exposes an
 * UpdatesBean LiveData. Nothing in this class sets that LiveData.
 */
package com.soldalin.clear.dust.vm

import com.soldalin.clear.dust.bean.UpdatesBean
import com.soldalin.clear.dust.vm.base.WCBaseViewModel

import app.data.remote.source.repository.MainsRepository

import android.arch.lifecycle.MutableLiveData

class WCMainViewModel(val mainsRepository: MainsRepository) : WCBaseViewModel() {

    val updates: MutableLiveData<UpdatesBean> = MutableLiveData()

}
