package com.soldalin.clear.dust.vm.base

/**
 * Base of the view models that work on a repository.
 */
open class WCBaseViewModel {

}
