/*
 * Builds SeldeLixTracker objects for a project id by resolving each injected Provider at call time
 * and passing the results to the tracker's constructor. Whether two trackers end up sharing an
 * interactor is decided by what each Provider returns, not here.
 */
package tracking

import app.install2.AppInstallEventTracker
import app.seldelix.interactor.AppLaunchEventInteractor
import app.seldelix.interactor.NetworkInteractor
import app.seldelix.interactor.SessionIdInteractor
import app.seldelix.interactor.UserIdInteractor
import javax.inject.Provider
import profile.sync.ProfileSyncInteractor
import projectevent.ProjectEventSender
import state.streams.TrackerStateHolder

/**
 * The factory that @AutoFactory describes for SeldeLixTracker, written by hand: each tracker gets
 * the component's shared interactors and its own project id.
 */
class TrackerFactory(
    private val appLaunchEventInteractor: Provider<AppLaunchEventInteractor>,
    private val profileSyncInteractor: Provider<ProfileSyncInteractor>,
    private val projectEventSender: Provider<ProjectEventSender>,
    private val networkInteractor: Provider<NetworkInteractor>,
    private val appInstallEventTracker: Provider<AppInstallEventTracker>,
    private val userIdInteractor: Provider<UserIdInteractor>,
    private val sessionIdInteractor: Provider<SessionIdInteractor>,
    private val trackerStateHolder: Provider<TrackerStateHolder>
) {
    /**
     * Each call resolves all eight providers once, in constructor parameter order, with the
     * project id as the last argument; nothing is kept between calls, so two calls give two
     * trackers.
     */
    fun create(projectId: String) = SeldeLixTracker(
        appLaunchEventInteractor.get(),
        profileSyncInteractor.get(),
        projectEventSender.get(),
        networkInteractor.get(),
        appInstallEventTracker.get(),
        userIdInteractor.get(),
        sessionIdInteractor.get(),
        trackerStateHolder.get(),
        projectId
    )
}
