/*
 * Holds the one process-wide Volley RequestQueue. init builds it over HurlStack with a disk cache
 * in the volley folder of the app cache directory, starts it and publishes it in the static field.
 * add may only be called after that. Every request queued through add gets the same tag.
 */
package app.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RequestManager
{
	public static RequestQueue requestQueue;

	/**
	 * A second call replaces requestQueue without stopping the queue it held.
	 */
	public static void init(final Context context)
	{
		final File rootCache = new File(context.getCacheDir(), "volley");
		try {
			String packageName = context.getPackageName();
			final int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		}
		catch (final PackageManager.NameNotFoundException ex) {}
		final HurlStack stack = new HurlStack();

		final BasicNetwork network = new BasicNetwork(stack);
		// 5 * 1024 * 1024 = 5,242,880 bytes of disk cache.
		RequestQueue queue = new RequestQueue(new DiskBasedCache(rootCache, 5 * 1024 * 1024), network);
		queue.start();
		requestQueue = queue;
		// The memory class is in megabytes, so a 256 MB class gives 256 * 1024 * 1024 / 8 =
		// 33,554,432 bytes. The check below runs after requestQueue is set, so a throw there
		// leaves the queue usable.
		final int cacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass() * 1024 * 1024 / 8;

		if (cacheSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		new LinkedHashMap<>(0, 0.75f, true);
		new HashMap<>();
		new HashMap<>();
		final Handler handler = new Handler(Looper.getMainLooper());

	}
	public static <T> void add(final Request<T> request)
	{
		// With one shared tag, requestQueue.cancelAll("b") would cancel every request added here.
		request.setTag("b");
		final RequestQueue queue = requestQueue;
		if (queue == null) {
			throw new IllegalStateException("RequestQueue not initialized");
		}
		queue.add(request);
	}
}
