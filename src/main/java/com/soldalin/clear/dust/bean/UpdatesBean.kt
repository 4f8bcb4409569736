package com.soldalin.clear.dust.bean

/**
 * An update published through WCMainViewModel.updates.
 */
class UpdatesBean {

}
