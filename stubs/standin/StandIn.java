// Stand-in helper, not a library class.
package standin;

/**
 * Stand-in helper, not a library class. No sign-in service can be reached here, so the sign-in
 * stand-ins (Google Sign-In, Facebook login, Twitter Kit) all sign in this one local account.
 * Their sign-in screens are absent: the caller's activity result plays them (RESULT_OK signs in,
 * RESULT_CANCELED cancels). A test reaches the cancel and error paths by setting, before the
 * result arrives, {@code StandIn.nextResult = StandIn.Result.CANCEL} or {@code ERROR}; it goes
 * back to OK once used. {@code StandIn.privacyOptionsRequired = true} makes the next consent info
 * update of the UMP consent stand-in say that privacy options are required; it goes back to false
 * once used.
 */
public final class StandIn {

    public enum Result { OK, CANCEL, ERROR }

    public static Result nextResult = Result.OK;

    public static boolean privacyOptionsRequired;

    public static final long ID = 4242L;
    public static final String NAME = "Stand-in User";
    public static final String SCREEN_NAME = "standin_user";
    public static final String EMAIL = "standin.user@example.com";
    /** Served by the stand-in server (server.ApiServer) on a host the test hosts file maps. */
    public static final String PICTURE_URL = "http://cdn.example/icons/stand-in.png";

    private StandIn() {
    }

    /** The outcome of a sign-in whose screen answered resultCode. */
    public static Result take(int resultCode) {
        Result result = resultCode == android.app.Activity.RESULT_OK ? nextResult : Result.CANCEL;
        nextResult = Result.OK;
        return result;
    }
}
