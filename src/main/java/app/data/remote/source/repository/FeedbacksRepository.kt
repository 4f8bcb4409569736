package app.data.remote.source.repository

/**
 * Source of the data behind WCFeedbackViewModel; the view model calls none of it yet.
 */
class FeedbacksRepository {

}
