// Stand-in for the support library's Fragment (com.android.support:support-fragment), which Glide 3's
// Glide.with/RequestManagerRetriever name in their overloads. The app's fragments are androidx ones, so
// none is ever one of these; the class is here so that those overloads resolve and Glide's type checks load.
package android.support.v4.app;

public class Fragment {
}
