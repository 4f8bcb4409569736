package arch.lifecycle

import android.app.Application

/**
 * Base of the view models that work on the Application; the owner calls onCleared when it is done
 * with the view model.
 */
open class AppViewModel(application: Application) {

    open fun onCleared() {
    }
}
