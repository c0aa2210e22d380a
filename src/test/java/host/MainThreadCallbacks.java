// The device's Retrofit platform for the Robolectric host: on Android, Retrofit hands the answers of
// enqueued calls to the main thread (its platform is chosen from the VM's name, which is not
// Android's here); clients built with their own callback executor keep it.
package host;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/** Use with {@code @Config(shadows = MainThreadCallbacks.class)}. */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class MainThreadCallbacks {

	@Implementation
	protected Executor defaultCallbackExecutor() {
		Handler mainThread = new Handler(Looper.getMainLooper());
		return mainThread::post;
	}
}
