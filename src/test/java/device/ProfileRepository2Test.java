package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileRepository2Test {

    @Test
    public void signedInUserIsKeptUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId("g-1");
        user.setName("ann@mail.example");
        ProfileRepository2.saveUser(context, user);

        assertEquals("ann@mail.example", ProfileRepository2.getUser(context).getName());
        assertEquals("g-1", ProfileRepository2.getProfileId(context));

        ProfileRepository2.clear(context);
        assertNull(ProfileRepository2.getProfileId(context));
    }
}
