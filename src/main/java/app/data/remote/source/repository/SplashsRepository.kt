package app.data.remote.source.repository

/**
 * Source of the data behind WCSplashViewModel; the view model calls none of it yet.
 */
class SplashsRepository {

}
