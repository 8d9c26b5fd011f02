package app.observer

import observers.BaseObserver

/**
 * Error and completion callbacks throw if called; subclasses must override them.
 */
abstract class StubObserver<T> : BaseObserver<T>() {

    override fun onError(e: Throwable) {
        TODO("not implemented")
    }

    override fun onComplete() {
        TODO("not implemented")
    }
}
