package app.data.remote.source.repository

/**
 * Source of the data behind WCMainViewModel; the view model calls none of it yet.
 */
class MainsRepository {

}
