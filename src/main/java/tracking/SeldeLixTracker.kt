/*
 * Serves as the per-project entry point that routes tracked events and profiles to their
 * interactors under one fixed project id. AutoFactory generates TrackerFactory, which supplies the
 * @Provided collaborators while the caller passes only projectId. Construction clears network
 * state and publishes the project code, and start pushes STARTED onto the shared tracker-state
 * stream.
 */
package tracking

import app.install2.AppInstallEventTracker
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import constants.EventType
import constants.TrackerState
import entity.EventFactory
import com.seldelix.entity.tracker.SeldeLixUserProfile
import app.seldelix.interactor.AppLaunchEventInteractor
import app.seldelix.interactor.NetworkInteractor
import app.seldelix.interactor.SessionIdInteractor
import app.seldelix.interactor.UserIdInteractor
import logging.Logger
import profile.sync.ProfileSyncInteractor
import projectevent.ProjectEventSender
import state.streams.TrackerStateHolder

@AutoFactory(className = "TrackerFactory")
class SeldeLixTracker(
  @Provided private val appLaunchEventInteractor: AppLaunchEventInteractor,
  @Provided private val profileSyncInteractor: ProfileSyncInteractor,
  @Provided projectEventSender: ProjectEventSender,
  @Provided private val networkInteractor: NetworkInteractor,
  @Provided private val appInstallEventTracker: AppInstallEventTracker,
  @Provided userIdInteractor: UserIdInteractor,
  @Provided sessionIdInteractor: SessionIdInteractor,
  @Provided private val trackerStateHolder: TrackerStateHolder,
  private val projectId: String,
) {
  /**
   * Runs on every construction, so creating another SeldeLixTracker clears network state again and
   * republishes the project code.
   */
  init {
    networkInteractor.clear()
    appInstallEventTracker.publishProjectCode(projectId)
  }

  fun start() {
    trackerStateHolder.trackerStates.onNext(TrackerState.STARTED)
  }

  fun trackEvent(seldeLixEvent: EventFactory) {
    Logger.log("AnalyticsEvent", "Tracker event: ${seldeLixEvent.eventName} projectID: $projectId")
    // Ordinary events go to the app-launch interactor with type EVENT.
    appLaunchEventInteractor.trackEvent(projectId, seldeLixEvent, EventType.EVENT)
  }

  fun trackProfile(seldeLixUserProfile: SeldeLixUserProfile) {
    Logger.log("AnalyticsEvent", "Tracker profile: ${seldeLixUserProfile.eventName} projectID: $projectId")
    // Profiles go to the profile-sync interactor with type PROFILE, the type EventBuilder checks
    // before it blanks the session id and drops the timezone and network properties.
    profileSyncInteractor.trackEvent(projectId, seldeLixUserProfile, EventType.PROFILE)
  }
}
