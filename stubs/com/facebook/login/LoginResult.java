// Stand-in for the Facebook SDK's LoginResult (see {@link LoginManager}).
package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult (see {@link LoginManager}); the app reads the new
 * token through AccessToken.getCurrentAccessToken().
 */
public class LoginResult {
}
