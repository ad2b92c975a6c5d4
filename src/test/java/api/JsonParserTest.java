/*
 * Feeds hand-written JSON strings into the static JsonParser methods and checks the models that
 * come out. It covers the home feed, a profile feed, single profiles and user lists, the config
 * array, push payloads and a profile id. The tests pin down which keys are required and which
 * optional keys get a default. They also show that bad input gives null, or "0" for the profile
 * id, rather than an exception.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.FeedResponse;
import model.Post;
import model.UserProfile;

/**
 * The shapes the server sends, as api.JsonParser reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /** A feed row of an image, text or video post; extra is spliced in before the closing brace. */
    static String row(int type, int id, String extra) {
        return ("{'PostType':" + type + ",'Id':" + id + ",'Title':'T" + id + "','ImageUrl':'https://cdn.example/" + id
                + ".jpg','Description':'','Likes':3,'Height':800,'Width':600,'ProfileId':'42','Name':'Ann',"
                + "'UserProfileImage':'','VideoUrl':'https://www.youtube.com/watch?v=abc','Shares':1" + extra + "}")
                .replace('\'', '"');
    }

    @Test
    public void feedReadsImageTextVideoAndAdRows() {
        // An ad row uses its own set of keys, not the content-row keys; it gets the same quote
        // replacement when spliced into the array.
        String ad = "{'PostType':3,'Name':'App','PackageName':'p','ItemDescription':'Try','IconeUrl':'https://cdn.example/i.png',"
                + "'AppStoreName':'GooglePlay','AppStoreUrl':'market://details?id=p'}";
        String feed = "[" + row(1, 7, ",'Images':[{'Description':'c','Url':'https://cdn.example/7a.jpg','Height':800,'Width':600}]")
                + "," + row(0, 8, "") + "," + row(2, 9, "") + "," + ad.replace('\'', '"') + "]";

        ArrayList<Post> posts = JsonParser.parseFeedItems(feed, null);

        assertEquals(4, posts.size());
        Post image = posts.get(0);
        assertEquals(7, image.getPostId());
        assertEquals("T7", image.getImagePost().getTitle());
        assertEquals(3, image.getImagePost().getLikeCount());
        assertEquals("42", image.getImagePost().getProfileId());
        assertEquals("https://cdn.example/7a.jpg", image.getImagePost().getImages().get(0).getUrl());
        // Home feed rows carry no Status key, yet the parser reports "1", the shown state.
        assertEquals("1", image.getStatus());
        // a text row has no Images key
        assertEquals(0, posts.get(1).getType());
        // A missing Images key gives null, while the ad row's image list below is empty rather
        // than null.
        assertNull(posts.get(1).getImagePost().getImages());
        Post video = posts.get(2);
        assertEquals(2, video.getType());
        assertEquals("https://www.youtube.com/watch?v=abc", video.getVideoPost().getYoutubeUrl());
        assertEquals("https://cdn.example/9.jpg", video.getVideoPost().getThumbnailUrl());
        Post adRow = posts.get(3);
        assertEquals("App", adRow.getAdItem().getAppName());
        assertEquals("https://cdn.example/i.png", adRow.getAdItem().getIconUrl());
        assertEquals("market://details?id=p", adRow.getAdItem().getLinkUrl());
        assertTrue(adRow.getAdItem().getImages().isEmpty());
    }

    @Test
    public void feedWithABadRowOrMalformedTextGivesNull() {
        // The second row has only PostType and Id, and that one incomplete row makes the whole
        // feed null instead of being dropped. Non-JSON text and null input also give null.
        assertNull(JsonParser.parseFeedItems("[" + row(1, 7, "") + ",{\"PostType\":1,\"Id\":8}]", null));
        assertNull(JsonParser.parseFeedItems("<html>", null));
        assertNull(JsonParser.parseFeedItems(null, null));
    }

    @Test
    public void profileFeedTakesTheOwnerFromTheCallerAndAnOptionalStatus() {
        String feed = "[" + row(1, 7, ",\"Status\":\"-1\"") + "," + row(2, 9, "") + "]";

        // The third argument is the profile owner; it replaces each row's ProfileId of 42 with 77,
        // for both the image and the video row.
        ArrayList<Post> posts = JsonParser.parseProfileFeedItems(feed, null, "77");

        // Status comes from the row when present ("-1", waiting); otherwise it defaults to "1", as
        // on the second row.
        assertEquals("-1", posts.get(0).getStatus());
        assertEquals("77", posts.get(0).getImagePost().getProfileId());
        assertEquals("1", posts.get(1).getStatus());
        assertEquals("77", posts.get(1).getVideoPost().getProfileId());
    }

    @Test
    public void profileAndUserList() {
        String user = "{\"ProfileId\":\"42\",\"Name\":\"Ann\",\"Following\":2,\"Followers\":5,\"ProfileImageUrl\":\"\","
                + "\"Tagline\":\"Hi\",\"BackgroundImageUrl\":\"https://cdn.example/c.jpg\"";

        UserProfile withPosts = JsonParser.parseUser(user + ",\"Posts\":9}", null);
        assertEquals("42", withPosts.getProfileId());
        assertEquals("5", withPosts.getFollowerCount());
        assertEquals("9", withPosts.getPostCount());
        assertEquals("Hi", withPosts.getTagLine());
        assertEquals("https://cdn.example/c.jpg", withPosts.getCoverUrl());
        // Posts, Tagline and BackgroundImageUrl are optional, every other key is required
        assertEquals("0", JsonParser.parseUser(user + "}", null).getPostCount());
        // Cutting at Tagline drops both Tagline and BackgroundImageUrl, and the profile still
        // parses.
        assertEquals("42", JsonParser.parseUser(user.substring(0, user.indexOf(",\"Tagline\"")) + "}", null).getProfileId());
        // Renaming Name to Nick removes a required key, so the whole profile is null.
        assertNull(JsonParser.parseUser(user.replace("\"Name\"", "\"Nick\"") + "}", null));

        ArrayList<UserProfile> users = JsonParser.parseUserList("[" + user + "}," + user.replace("42", "43") + "}]", null);
        assertEquals("43", users.get(1).getProfileId());
        assertEquals("2", users.get(1).getFollowingCount());
        // One entry holding only ProfileId makes the whole list null, as with the feed.
        assertNull(JsonParser.parseUserList("[" + user + "},{\"ProfileId\":\"44\"}]", null));
    }

    @Test
    public void configTakesTheLastElementWhetherObjectOrString() {
        String first = "{\"id\":1,\"version\":\"1\",\"GET\":\"https://a.example/\",\"POST\":\"https://b.example/\",\"status\":\"1\"}";
        // The second element is a JSON string whose content is an escaped object, so the parser
        // must unwrap a string element as well as read an object element.
        String second = "\"{\\\"id\\\":2,\\\"version\\\":\\\"2\\\",\\\"GET\\\":\\\"https://c.example/\\\",\\\"POST\\\":\\\"https://d.example/\\\",\\\"status\\\":\\\"1\\\"}\"";

        // The last element wins: with both elements present, GET comes from the second.
        assertEquals("https://c.example/", JsonParser.parseVersion("[" + first + "," + second + "]").getGet());
        assertEquals("https://b.example/", JsonParser.parseVersion("[" + first + "]").getPost());
        assertNull(JsonParser.parseVersion(""));
    }

    @Test
    public void pushPostAndProfileId() {
        // Push payloads send numbers as strings and Images as a JSON-encoded string. Height "800"
        // becomes int 800, and the empty Width does not fail the parse.
        FeedResponse image = JsonParser.parsePost("{\"Id\":\"7\",\"PostType\":\"1\",\"Description\":\"d\","
                + "\"Images\":\"[{\\\"Description\\\":\\\"\\\",\\\"Height\\\":\\\"800\\\",\\\"Width\\\":\\\"\\\",\\\"Url\\\":\\\"https://cdn.example/7.jpg\\\"}]\"}");
        assertEquals("1", image.getType());
        assertEquals(800, image.getImages().get(0).getHeight());
        assertEquals("https://cdn.example/7.jpg", image.getImages().get(0).getUrl());
        FeedResponse video = JsonParser.parsePost("{\"Id\":8,\"PostType\":\"2\",\"Description\":\"\",\"VideoUrl\":\"https://youtu.be/abc\"}");
        assertEquals("https://youtu.be/abc", video.getVideoUrl());
        // a post without PostType is a text post
        assertEquals("0", JsonParser.parsePost("{\"Id\":9,\"Description\":\"d\"}").getType());

        assertEquals("42", JsonParser.parseProfileId("{\"ProfileId\":\"42\"}"));
        // Text that is not JSON gives the profile id "0".
        assertEquals("0", JsonParser.parseProfileId("Server Error"));
    }
}
