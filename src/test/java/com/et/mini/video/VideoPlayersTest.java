/*
 * Tests the video resolver CommonVideoPlayActivity. Given a detail_url on the stub server, it
 * starts the player activity for the video's type and finishes itself. The helper play then starts
 * that player through AppDriver, and the test checks the URL or HTML the player loaded. Other
 * tests drive Mp4VideoPlayActivity with no video and across a pause and resume, and check that an
 * unknown video opens no player.
 */
package com.et.mini.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.et.mini.AppDriver;
import com.et.mini.video.commonPlayer.CommonVideoPlayActivity;
import com.et.mini.video.commonPlayer.IframeVideoPlayActivity;
import com.et.mini.video.mp4player.Mp4VideoPlayActivity;
import com.et.mini.video.mp4player.Mp4VideoPlayActivity2;
import com.et.mini.video.webVideo.WebVideoPlayActivity;
import com.etauto.R;
import com.library.managers.FeedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** A video row's detail feed opens the player of the video's type with its URL or iframe. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    @Before
    public void setUp() throws Exception {
        // Clears any FeedManager left from an earlier test before its cache is set up again.
        AppDriver.resetSingletons("com.library.managers.FeedManager");
        // the app's start (Splash) sets up the feed cache before any screen fetches
        FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
        StubServer.start();
    }

    /** Starts the resolver on a detail feed and returns the player it opens, shown. */
    private static Activity play(String id, Class<?> player) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonVideoPlayActivity.class)
                .putExtra("detail_url", StubServer.BASE + "/videos/" + id);
        Activity resolver = Robolectric.buildActivity(CommonVideoPlayActivity.class, intent).setup().get();
        // A one-element array lets the polling lambda hand the started intent back out.
        Intent[] next = new Intent[1];
        AppDriver.waitUntil(() -> (next[0] = shadowOf(resolver).getNextStartedActivity()) != null, 10000);
        // The resolver must start exactly this player class and must already be finishing.
        assertEquals(player.getName(), next[0].getComponent().getClassName());
        assertTrue(resolver.isFinishing());
        // The player is started from the resolver's intent, so it sees the same extras the app
        // would pass.
        return AppDriver.start(next[0]);
    }

    @Test
    public void eachVideoTypeOpensItsPlayerWithTheVideo() throws Exception {
        Activity mp4 = play("901", Mp4VideoPlayActivity2.class);
        // The player places its VideoView as the first child of the videoview frame.
        VideoView video = (VideoView) ((FrameLayout) mp4.findViewById(R.id.videoview)).getChildAt(0);
        assertEquals(StubServer.BASE + "/media/test-drive.mp4", shadowOf(video).getVideoURIString());

        Activity iframe = play("902", IframeVideoPlayActivity.class);
        // The iframe player loads HTML through loadDataWithBaseURL; that HTML must embed the
        // video's iframe. The HTML itself is the assertion message.
        String html = shadowOf((WebView) iframe.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<iframe") && html.contains("youtube.com/embed/lx9Q2ev"));

        Activity web = play("903", WebVideoPlayActivity.class);
        // The web player loads the page's address directly rather than wrapping it in HTML.
        assertEquals(StubServer.BASE + "/pages/walk-around.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theMp4PlayerIsBuiltAgainOnReturnAndItsButtonWaitsForAVideo() throws Exception {
        // Started with no extras, so there is no video to play.
        Activity empty = Robolectric.buildActivity(Mp4VideoPlayActivity.class).setup().get();
        empty.findViewById(R.id.video_view_root).performClick();
        empty.findViewById(R.id.video_view_pause_play).performClick(); // no video, no player: nothing happens

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mp4VideoPlayActivity.class)
                .putExtra("id", StubServer.BASE + "/media/test-drive.mp4");
        ActivityController<Mp4VideoPlayActivity> player = Robolectric.buildActivity(Mp4VideoPlayActivity.class, intent).setup();
        // Idling lets the player finish preparing, after which its spinner is gone.
        AppDriver.idle();
        View spinner = player.get().findViewById(R.id.video_view_progressBar);
        assertEquals(View.GONE, spinner.getVisibility());
        // Pausing releases the player, and resuming starts building it again.
        player.pause().resume();
        assertEquals(View.VISIBLE, spinner.getVisibility()); // the released player is being built again
    }

    @Test
    public void aMissingVideoClosesTheResolverAndOpensNoPlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonVideoPlayActivity.class)
                .putExtra("detail_url", StubServer.BASE + "/videos/999");
        Activity resolver = Robolectric.buildActivity(CommonVideoPlayActivity.class, intent).setup().get();
        AppDriver.waitUntil(resolver::isFinishing, 10000);
        // The resolver finishes without starting any activity.
        assertEquals(null, shadowOf(resolver).getNextStartedActivity());
    }
}
