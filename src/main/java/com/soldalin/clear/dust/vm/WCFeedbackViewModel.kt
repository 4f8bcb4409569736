/*
 * ViewModel on WCBaseViewModel that holds the injected FeedbacksRepository and exposes a String
 * LiveData for feedback text.
 */
package com.soldalin.clear.dust.vm

import com.soldalin.clear.dust.vm.base.WCBaseViewModel

import app.data.remote.source.repository.FeedbacksRepository

import android.arch.lifecycle.MutableLiveData

class WCFeedbackViewModel(val feedbacksRepository: FeedbacksRepository) : WCBaseViewModel() {
    val feedbacks: MutableLiveData<String> = MutableLiveData()

}
