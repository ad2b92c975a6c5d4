package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import model.ImagePostData;
import model.ImagePostRequest;
import model.PostPayload;
import server.ApiServer;

/** The app's client and parser against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    static final String BASE = ApiServer.BASE;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void postedQuoteAppearsInLatestFeed() {
        PostPayload payload = new PostPayload();
        payload.setQuote("Be kind");
        payload.setTitle("");
        payload.setProfileId(ApiServer.addProfile("Ann"));
        new ApiClient().postJson(BASE + ProfileConstants.uploadTextPath, payload.toJson());

        String feed = new ApiClient().get(BASE + "feed/" + ProfileConstants.appName + "/20/0");
        assertEquals("Be kind", JsonParser.parseFeedItems(feed, null).get(0).getImagePost().getTitle());
    }

    @Test
    public void followShowsInFollowingList() {
        String ann = ApiServer.addProfile("Ann");
        Bundle follow = new Bundle();
        follow.putString("Url", BASE + ProfileConstants.followPath);
        follow.putString("UrlParameters", "{\"ProfileId\":" + ApiServer.addProfile("Bob") + ",\"ByProfileId\":" + ann + "}");
        new ApiClient().postFromBundle(follow);

        assertEquals(ProfileConstants.okCode, ProfileConstants.createdCode);
        String list = new ApiClient().get(BASE + "profile/" + ProfileConstants.appName + "/" + ann + "/following");
        assertEquals("Bob", JsonParser.parseUserList(list, null).get(0).getName());
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        File jpeg = File.createTempFile("upload", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ImagePostData image = new ImagePostData();
        image.setImagePath(jpeg.getPath());
        ImagePostRequest request = new ImagePostRequest();
        request.setProfileId(ApiServer.addProfile("Ann"));
        request.setTitle("Sky");
        request.setImageData(image);
        assertEquals(200, new ApiClient().uploadFeedImage(request, BASE + ProfileConstants.uploadImagePath).code());

        String feed = new ApiClient().get(BASE + "feed/" + ProfileConstants.appName + "/20/0");
        String url = JsonParser.parseFeedItems(feed, null).get(0).getImagePost().getImages().get(0).getUrl();
        assertArrayEquals(Files.readAllBytes(jpeg.toPath()), new URL(url).openStream().readAllBytes());
    }
}
