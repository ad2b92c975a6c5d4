/*
 * On a tap, pulls a video id out of the post's video URL, plays it in the standalone YouTube
 * player when the YouTube API service reports SUCCESS, or otherwise shows a toast asking to
 * install the app, and records a view event either way.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import app.core.model.VideoPost;

/**
 * YouTube video launch on click
 */
class YouTubeVideoClickListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    final VideoPost video;

    YouTubeVideoClickListener(PostAdapter2 a, VideoPost v) {
        this.adapter = a;
        this.video = v;
    }

    @Override
    public void onClick(View view) {
        String vUrl = video.getVideoUrl();
        // Everything after the last '=' is taken, so "watch?v=abc123" gives "abc123"; with no '=',
        // lastIndexOf returns -1 and the whole URL is used.
        String vID = vUrl.substring(vUrl.lastIndexOf("=") + 1);
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(adapter.activity)
                .equals(YouTubeInitializationResult.SUCCESS)) {
            Intent i = YouTubeStandalonePlayer.createVideoIntent(adapter.activity, "YOUR_YOUTUBE_API_KEY", "" + vID,
                    10, true, true);
            adapter.activity.startActivity(i);
        } else {
            Toast.makeText(adapter.activity,
                    adapter.activity.getResources().getString(R.string.installYouTubeApp),
                    Toast.LENGTH_LONG).show();
        }
        // Tracking runs after either branch, and its exceptions are printed, not thrown.
        try {
            AnalyticsApplication.getTracker(adapter.activity)
                    .a(new HitBuilders.EventBuilder().c("ViewType").b("YouTube Video").a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
