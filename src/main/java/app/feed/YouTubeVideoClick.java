/*
 * Plays a video post in the standalone YouTube player when the YouTube API service is available,
 * and otherwise shows a toast asking the user to install the YouTube app. In either case it then
 * reports a view event to the analytics tracker.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.model.VideoPost;
import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

class YouTubeVideoClick implements View.OnClickListener {
    final FeedPresenter adapter;
    final VideoPost post;

    YouTubeVideoClick(FeedPresenter adapter, VideoPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        String link = post.getLink();
        // the video id follows the last '=' of the link
        String subString = link.substring(link.lastIndexOf("=") + 1);
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(adapter.activity).equals(YouTubeInitializationResult.SUCCESS)) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(adapter.activity, "YOUR_YOUTUBE_API_KEY",
                    "" + subString, 10, true, true);
            // The player intent is started from the presenter's activity.
            adapter.activity.startActivity(intent);
        } else {
            Toast.makeText(adapter.activity,
                    adapter.activity.getResources().getString(R.string.installYouTubeApp),
                    Toast.LENGTH_LONG).show();
        }
        // Tracking runs after both branches and is wrapped so any failure is only printed and does
        // not stop the click.
        try {
            AnalyticsApplication.getTracker(adapter.activity).a(new HitBuilders.EventBuilder()
                    .c("ViewType")
                    .b("YouTube Video")
                    .a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
