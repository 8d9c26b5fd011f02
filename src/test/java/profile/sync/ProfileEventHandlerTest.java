/*
 * Checks that ProfileEventHandler sends only the profile fields that changed. It is wired to a
 * file-backed profile store on the trampoline scheduler, a property mapper over shared
 * preferences, the gateway that builds profiles from maps, and the event builder. The first
 * profile goes out in full, a repeat whose first name differs only in letter case is refused, and
 * a new token gives an event carrying just that field.
 */
package profile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seldelix.entity.tracker.SeldeLixProjectEvent;
import com.seldelix.entity.tracker.SeldeLixUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.preferences.SharePreferenceGatewayImpl;
import constants.EventType;
import entity.EventFactory;
import io.reactivex.schedulers.Schedulers;
import model.ResponseModel;
import seldelix.data.UserProfileCodec;
import seldelix.data2.CreateProfileFromMapGatewayImpl;
import seldelix.data2.ProfileFileStore;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileEventHandlerTest {

    @Test
    public void onlyWhatDiffersFromTheStoredProfileIsSent() {
        // Schedulers.trampoline runs the store's work on the calling thread, so reads and writes
        // finish before processProfileEvent returns.
        ProfileEventHandler handler = new ProfileEventHandler(
                new ProfileFileStore(RuntimeEnvironment.getApplication(), new UserProfileCodec(), Schedulers.trampoline()),
                new ProfilePropertyMapper(new SharePreferenceGatewayImpl(RuntimeEnvironment.getApplication())), new CreateProfileFromMapGatewayImpl(), new ProfileEventBuilder());

        ResponseModel<SeldeLixProjectEvent> first = handler.processProfileEvent(profile("token-1", "Asha", 30));
        assertTrue(first.isSuccess());
        // The payload is cast to EventFactory to read its event name and property map.
        EventFactory sent = (EventFactory) first.getData().getSeldeLixBaseEvent();
        assertEquals("Profile", sent.getEventName());
        // The FCM token is sent under the key fcmId.
        assertEquals("token-1", sent.getProperties().get("fcmId"));
        // assertEquals boxes 30 as an Integer and compares objects, so age must be stored as an
        // Integer, not a Long.
        assertEquals(30, sent.getProperties().get("age"));

        // Only the case of the first name differs here; the handler is expected to report failure,
        // which means this change does not count as a difference.
        assertFalse(handler.processProfileEvent(profile("token-1", "ASHA", 30)).isSuccess());

        ResponseModel<SeldeLixProjectEvent> changed = handler.processProfileEvent(profile("token-2", "Asha", 30));
        // Map.of gives an exact one-entry map, so the changed event must carry fcmId and nothing
        // else, leaving out the unchanged name and age.
        assertEquals(java.util.Map.of("fcmId", "token-2"),
                ((EventFactory) changed.getData().getSeldeLixBaseEvent()).getProperties());
    }

    /**
     * Builds a PROFILE event around a profile with only the token, first name and age set.
     */
    private static SeldeLixProjectEvent profile(String token, String firstName, int age) {
        SeldeLixUserProfile profile = SeldeLixUserProfile.builder().setFcmToken(token).firstName(firstName).age(age).build();
        return SeldeLixProjectEvent.create("P", profile, EventType.PROFILE);
    }
}
