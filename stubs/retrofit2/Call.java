// Stand-in for Retrofit's Call as Twitter Kit's services return it (Twitter Kit is not served).
package retrofit2;

import com.twitter.sdk.android.core.Callback;

/**
 * Stand-in for Retrofit's Call as Twitter Kit's services return it (Twitter Kit is not served):
 * only enqueue, which takes Twitter Kit's Callback (in Retrofit that Callback implements
 * retrofit2.Callback).
 */
public interface Call<T> {
    void enqueue(Callback<T> callback);
}
