// Stand-in for the support library's FragmentActivity (com.android.support:support-fragment), which Glide 3's
// Glide.with/RequestManagerRetriever name in their overloads and instanceof checks. The app's activities are
// androidx ones, so none is ever one of these and Glide takes its plain-Activity path.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
