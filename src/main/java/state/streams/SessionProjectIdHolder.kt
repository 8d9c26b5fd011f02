package state.streams

import app.model.SessionProjectIdModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SessionProjectIdHolder {
    private val sessionProjectIdSubject: PublishSubject<SessionProjectIdModel> = PublishSubject.create()

    /**
     * Time of the last emission; a new session and project id is emitted at most once every 20 minutes
     */
    private var lastEventTime:Long = 0L

    /**
     * Callers get the subject typed as a stream, so they can subscribe but not emit.
     */
    fun getSessionProjectIdStream(): Observable<SessionProjectIdModel>{
        return sessionProjectIdSubject
    }

    fun emitSessionProjectId(sessionProjectIdModel: SessionProjectIdModel){
        // The first call always emits; later calls are dropped unless more than 1,200,000 ms (20
        // minutes) have passed since the last emission.
        if (lastEventTime == 0L || System.currentTimeMillis()-lastEventTime>20*60000){
            lastEventTime = System.currentTimeMillis()
            sessionProjectIdSubject.onNext(sessionProjectIdModel)
        }
    }
}
