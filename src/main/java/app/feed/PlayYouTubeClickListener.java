/*
 * Click handler that extracts a video ID from the VideoPost URL. It starts the YouTube standalone
 * player when the YouTube API service reports success, and otherwise shows the installYouTubeApp
 * toast. In both cases it then sends an analytics event.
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

import app.model.VideoPost;

/**
 * Opens YouTube video content, showing a toast when the YouTube service is unavailable.
 */
class PlayYouTubeClickListener implements View.OnClickListener {
    final PostAdapter host;
    final VideoPost link;

    PlayYouTubeClickListener(PostAdapter host, VideoPost link) {
        this.host = host;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        String url = link.getVideoUrl();
        // Takes the text after the last '=', so watch?v=abc123 gives abc123. With no '=',
        // lastIndexOf returns -1 and the whole URL is used as the ID.
        String videoId = url.substring(url.lastIndexOf("=") + 1);
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(host.activity).equals(YouTubeInitializationResult.SUCCESS)) {
            // Playback starts at 10 ms, with autoplay and lightbox mode both on.
            Intent intentMedia = YouTubeStandalonePlayer.createVideoIntent(host.activity, "YOUR_YOUTUBE_API_KEY", videoId + "", 10, true, true);
            host.activity.startActivity(intentMedia);
        } else {
            Toast.makeText(host.activity, host.activity.getResources().getString(R.string.installYouTubeApp), Toast.LENGTH_LONG).show();
        }

        // Tracking errors are caught and printed, so they cannot break the click after the player
        // or toast has been shown.
        try {
            AnalyticsApplication.getTracker(host.activity).a(new HitBuilders.EventBuilder().c("ViewType").b("YouTube Video").a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
