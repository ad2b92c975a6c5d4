// Stand-in for the Facebook SDK (its Graph calls cannot run here): GraphResponse, only the members the app calls.
package com.facebook;

/** Stand-in for the Facebook SDK's GraphResponse (see {@link GraphRequest}); the app reads none of it. */
public class GraphResponse {
}
