package arch.lifecycle

/**
 * Keeps the last value posted and hands it to each observer as it subscribes, then every later
 * value, so a value posted before anyone subscribed is not lost.
 */
class RxObserver<T> {
    private var last: List<T> = emptyList()
    private val observers = mutableListOf<(T) -> Unit>()

    fun postValue(value: T) {
        last = listOf(value)
        observers.toList().forEach { it(value) }
    }

    fun observe(observer: (T) -> Unit) {
        observers.add(observer)
        last.forEach(observer)
    }
}
