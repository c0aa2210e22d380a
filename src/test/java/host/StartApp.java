// The Robolectric host's launcher for the README start command: starts the app the way a user does
// (the launcher activity of the manifest), with Robolectric standing in for the device, against the
// stand-in server on this machine, and shows what the screen shows at the end.
package host;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.network.SocketManager;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investingCN.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Usage: StartApp [port] — the port of a running stand-in server on 127.0.0.1; without it the
 * stand-in is started in this process. Prints the activities as they start, then the texts of the
 * visible views of the last one, and writes its screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** How long the start may take, and how long the screen must stay quiet to count as shown. */
	private static final long START_TIMEOUT_MS = 60_000;
	private static final long QUIET_MS = 2_000;

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("start.port", args[0]);
		}
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StandInServer.trustStandIn();
		StandInServer server = null;
		int port;
		if (System.getProperty("start.port") != null) {
			port = Integer.parseInt(System.getProperty("start.port"));
		} else {
			server = StandInServer.start(0);
			port = server.port();
		}
		try {
			Activity shown = startFromLauncher("127.0.0.1:" + port);
			System.out.println("Screen of " + shown.getClass().getName() + ":");
			for (String text : visibleTexts(shown)) {
				System.out.println("  " + text);
			}
			File png = screenshot(shown, new File("target", "start-screen.png"));
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/**
	 * Points the app at the server, starts the manifest's launcher activity and follows every
	 * activity it starts, running the work the app hands to its job services meanwhile. Returns the
	 * activity that stays on screen.
	 */
	public static Activity startFromLauncher(String apiDomain) throws Exception {
		// A former start's job still running would build the client for its own domain after the reset below.
		long jobsDeadline = System.currentTimeMillis() + START_TIMEOUT_MS;
		while (JobRunner.running.get() > 0) {
			if (System.currentTimeMillis() > jobsDeadline) {
				throw new IllegalStateException("A former start's jobs still ran after " + START_TIMEOUT_MS + " ms");
			}
			Thread.sleep(20);
		}
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.api_domain), apiDomain).commit();
		// As the app does when its domain changes: the next request builds its client for it. The host builds both
		// now, for this start's application, until they name its domain: a call after the reset that passed a
		// former start's application (a thread it left, or a static holding it) built the client for that one's domain.
		InvestingApplication app = (InvestingApplication) context;
		long clientsDeadline = System.currentTimeMillis() + START_TIMEOUT_MS;
		do {
			if (System.currentTimeMillis() > clientsDeadline) {
				throw new IllegalStateException("The Retrofit clients did not name " + apiDomain + " after " + START_TIMEOUT_MS + " ms");
			}
			RetrofitService.resetRetrofitInstances();
			RetrofitService.getRetrofitInstance(app, RequestClient.class, false);
			RetrofitService.getRetrofitInstance(app, RequestClient.class, true);
		} while (!ReflectionHelpers.<Retrofit>getStaticField(RetrofitService.class, "retrofit").baseUrl().toString().contains(apiDomain)
				|| !ReflectionHelpers.<Retrofit>getStaticField(RetrofitService.class, "asyncRetrofit").baseUrl().toString().contains(apiDomain));
		// A new process has no live socket and no subscribers: the socket, the event bus and the local
		// broadcasts a former start in this JVM left (statics, with its screens still on them) are dropped.
		SocketManager socket = ReflectionHelpers.getStaticField(SocketManager.class, "instance");
		if (socket != null) {
			socket.forceDisconnect();
			ReflectionHelpers.setStaticField(SocketManager.class, "instance", null);
		}
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		// The former start's broadcasts (sent by its jobs still running, or queued) reach none of its screens.
		LocalBroadcastManager former = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");
		if (former != null) {
			synchronized (ReflectionHelpers.<Map<?, ?>>getField(former, "mReceivers")) {
				ReflectionHelpers.<Map<?, ?>>getField(former, "mReceivers").clear();
				ReflectionHelpers.<Map<?, ?>>getField(former, "mActions").clear();
				ReflectionHelpers.<List<?>>getField(former, "mPendingBroadcasts").clear();
			}
		}
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);

		Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (next == null) {
			throw new IllegalStateException("The manifest names no launcher activity");
		}
		return follow(next);
	}

	/**
	 * Starts the activity the intent names (as the system does for a tap on a notification or a widget) and follows
	 * every activity it starts, running the app's jobs meanwhile. Returns the activity that stays on screen.
	 */
	public static Activity follow(Intent next) throws Exception {
		Activity current = null;
		long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline) {
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("Started " + type.getName());
				current = remember(Robolectric.buildActivity(type, next).setup());
				quietSince = System.currentTimeMillis();
			}
			shadowOf(Looper.getMainLooper()).idle();
			JobRunner.runEnqueuedWork();
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(current).getNextStartedActivity();
			if (next == null && !current.isFinishing() && JobRunner.running.get() == 0
					&& System.currentTimeMillis() - quietSince > QUIET_MS) {
				return current;
			}
			if (next == null) {
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("The start did not settle in " + START_TIMEOUT_MS + " ms, last activity: "
				+ (current == null ? null : current.getClass().getName()));
	}

	/**
	 * Runs the main looper's tasks one by one and the jobs the screens hand to their services, until
	 * done() or 20 s; false if it timed out.
	 */
	public static boolean settle(BooleanSupplier done) throws Exception {
		long deadline = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			} else {
				JobRunner.runEnqueuedWork();
				Thread.sleep(20);
			}
		}
		return done.getAsBoolean();
	}

	/** The shown text view below view whose text is text, or null. */
	public static TextView shownText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The clickable action-bar item showing the drawable, or null. */
	public static View actionItem(View view, int drawable) {
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
			while (!view.hasOnClickListeners()) {
				view = (View) view.getParent();
			}
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = actionItem(((ViewGroup) view).getChildAt(i), drawable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The activity that from asked the system to start next, created and resumed as the system would; null if none. */
	public static Activity nextActivity(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return remember(Robolectric.buildActivity(type, next).setup());
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	private static Activity remember(ActivityController<?> controller) {
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The controller that drives activity's life cycle as the system would (pause, stop, restart, resume). */
	public static ActivityController<?> controller(Activity activity) {
		return controllers.get(activity);
	}

	/** Texts of the shown text views of the activity's window, top to bottom in view order. */
	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/** Texts of the shown text views below root, top to bottom in view order. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into a bitmap and writes it as PNG. */
	public static File screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * The device's job scheduler: work the app enqueues for a job service (JobIntentService) is run
	 * by that service as the system runs it: one item at a time, in order, on the service's own thread.
	 */
	@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
	public static class JobRunner extends ShadowJobScheduler.ShadowJobSchedulerImpl {

		private static final ConcurrentLinkedQueue<Object[]> enqueued = new ConcurrentLinkedQueue<>();
		private static final Map<Class<?>, ExecutorService> threads = new ConcurrentHashMap<>();
		public static final AtomicInteger running = new AtomicInteger();

		@Override
		@Implementation
		public int enqueue(JobInfo job, JobWorkItem work) {
			enqueued.add(new Object[]{job.getService(), work.getIntent()});
			return super.enqueue(job, work);
		}

		/** True when no handed-on work waits or runs. */
		public static boolean idle() {
			return enqueued.isEmpty() && running.get() == 0;
		}

		/** Creates the service of each enqueued work item (on the main thread) and queues the work on its thread. */
		public static void runEnqueuedWork() throws Exception {
			Object[] item;
			while ((item = enqueued.poll()) != null) {
				ComponentName component = (ComponentName) item[0];
				Intent work = (Intent) item[1];
				Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
				Service service = Robolectric.buildService(type, work).create().get();
				Method handler = findOnHandleWork(type);
				running.incrementAndGet();
				threads.computeIfAbsent(type, t -> Executors.newSingleThreadExecutor(r -> {
					Thread thread = new Thread(r, "job-" + t.getSimpleName());
					thread.setDaemon(true);
					return thread;
				})).execute(() -> {
					try {
						handler.invoke(service, work);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						running.decrementAndGet();
					}
				});
			}
		}

		private static Method findOnHandleWork(Class<?> type) throws NoSuchMethodException {
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod("onHandleWork", Intent.class);
					method.setAccessible(true);
					return method;
				} catch (NoSuchMethodException e) {
					// declared higher up
				}
			}
			throw new NoSuchMethodException(type.getName() + ".onHandleWork(Intent)");
		}
	}
}
