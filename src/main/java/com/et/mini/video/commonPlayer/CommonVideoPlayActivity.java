/*
 * Shows only a spinner while it fetches the detail feed named in the "detail_url" extra, then
 * starts a player for the first video item and finishes. A missing URL finishes it at once; a
 * failed or empty feed shows a toast and then finishes. The item's type chooses the player, and
 * each player receives its input in the "id" extra: iframe HTML for youtube and dailymotion, and
 * the video URL for mp4 and every other type.
 */
package com.et.mini.video.commonPlayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.et.mini.ETMiniApplication;
import com.et.mini.models.VideoDetailModel;
import com.et.mini.video.VideoUtils;
import com.et.mini.video.mp4player.Mp4VideoPlayActivity2;
import com.et.mini.video.webVideo.WebVideoPlayActivity;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

/**
 * Resolves the "detail_url" extra through the video detail feed, opens the player for the video's
 * type and finishes: youtube and dailymotion as an iframe, mp4 in the full-screen player, any other
 * type as a web page.
 */
public class CommonVideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout; a bare ProgressBar is the whole screen while the feed loads.
        setContentView(new ProgressBar(this));
        String detailUrl = getIntent().getStringExtra("detail_url");
        if (TextUtils.isEmpty(detailUrl)) {
            finish();
            return;
        }
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(detailUrl, response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            VideoDetailModel model = feedResponse.hasSucceeded()
                    ? (VideoDetailModel) feedResponse.getBusinessObj() : null;
            // Only the first video item is played; any further items are not used.
            if (model != null && model.getVideoItems() != null && !model.getVideoItems().isEmpty()) {
                play(model.getVideoItems().get(0));
            } else {
                Toast.makeText(this, "Video not available", Toast.LENGTH_SHORT).show();
            }
            // Runs in both branches. When a player was started, it stays in front because
            // startActivity ran before finish.
            finish();
        }).setActivityTaskId(hashCode()).setModelClassForJson(VideoDetailModel.class)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());
    }

    private void play(VideoDetailModel.VideoItem item) {
        // A null type becomes an empty string, because a switch on a null String throws. Matching
        // is case-sensitive, so "YouTube" or an empty type falls to the web player.
        String type = item.getType() == null ? "" : item.getType();
        Intent intent;
        switch (type) {
            case "youtube":
                intent = new Intent(this, IframeVideoPlayActivity.class);
                intent.putExtra("id", VideoUtils.getYouTubeIframe(item.getVideo_id()));
                break;
            case "dailymotion":
                intent = new Intent(this, IframeVideoPlayActivity.class);
                intent.putExtra("id", VideoUtils.getDailymotionIframe(item.getVideo_id()));
                break;
            case "mp4":
                intent = new Intent(this, Mp4VideoPlayActivity2.class);
                intent.putExtra("id", item.getVideo_url());
                break;
            default:
                intent = new Intent(this, WebVideoPlayActivity.class);
                intent.putExtra("id", item.getVideo_url());
        }
        startActivity(intent);
    }
}
