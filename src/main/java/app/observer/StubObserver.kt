package app.observer

import io.reactivex.observers.DisposableObserver

/**
 * Error and completion are ignored (a one-shot timer completes after its tick); subclasses
 * handle onNext.
 */
abstract class StubObserver<T> : DisposableObserver<T>() {

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
