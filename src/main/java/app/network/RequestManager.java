package app.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import d.b.b.n;
import d.b.b.o;
import d.b.b.u;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;

public class RequestManager
{
	public static o requestQueue;

	/**
	 * Builds the queue and starts its threads. It must run before add(), which throws while
	 * requestQueue is null.
	 */
	public static void init(final Context context)
	{
		final File rootCache = new File(context.getCacheDir(), "volley");
		try {
			String packageName = context.getPackageName();
			final int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		}
		catch (final PackageManager.NameNotFoundException ex) {}
		final d.b.b.v.e_2 stack = new d.b.b.v.e_2();

		final d.b.b.v.a_2 network = new d.b.b.v.a_2(stack);
		// The disk cache lives in the "volley" folder under the app cache dir and is capped at 5 *
		// 1024 * 1024 = 5,242,880 bytes.
		o queue = new o(new d.b.b.v.c_2(rootCache, 5 * 1024 * 1024), network);
		// Stop any running dispatchers before starting new ones.
		if (queue.j != null) {
			queue.j.f = true;
			queue.j.interrupt();
		}
		for (int i = 0; i < queue.i.length; ++i) {
			if (queue.i[i] != null) {
				queue.i[i].f = true;
				queue.i[i].interrupt();
			}
		}
		// This starts only after the old threads were flagged and interrupted, so two sets never
		// run side by side.
		queue.j = new d.b.b.c_2(queue.d, queue.e, queue.f, queue.h);
		queue.j.start();
		// One network dispatcher is started per slot of queue.i, so the array length sets the
		// thread count.
		for (int i = 0; i < queue.i.length; ++i) {
			final d.b.b.h networkDispatcher = new d.b.b.h(queue.e, queue.g, queue.f, queue.h);
			queue.i[i] = networkDispatcher;
			networkDispatcher.start();
		}
		// Published only after every thread has started.
		requestQueue = queue;
		// This is one eighth of the memory class, in bytes. For example, 192 MB gives 192 * 1024 *
		// 1024 / 8 = 25,165,824.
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
	/**
	 * Attaches the request to the queue and routes it. It throws if init() has not run.
	 */
	public static <T> void add(final n<T> request)
	{
		request.o = "b";
		final o queue = requestQueue;
		if (queue == null) {
			throw new IllegalStateException("RequestQueue not initialized");
		}
		request.i = queue;
		synchronized (queue.c) {
			queue.c.add(request);
		}
		// incrementAndGet gives each added request a distinct, increasing number.
		request.h = queue.a.incrementAndGet();
		request.b("add-to-queue");
		// If j is false, the request goes straight to queue.e. Otherwise it is staged in queue.b
		// by its key.
		if (!request.j) {
			queue.e.add(request);
		}
		else {
			synchronized (queue.b) {
				final String key = request.k();
				// A present key means an earlier request with that key is in flight, so later ones
				// wait in its list. The first entry holds null, so the list is created on the
				// second arrival.
				if (queue.b.containsKey(key)) {
					Queue stagedRequests = queue.b.get(key);
					if (stagedRequests == null) {
						stagedRequests = new LinkedList<>();
					}
					stagedRequests.add(request);
					queue.b.put(key, stagedRequests);
					if (u.a) {
						u.d("Request for cacheKey=%s is in flight, putting on hold.", key);
					}

				}
				else {
					// A null value marks the key as in flight with no requests waiting yet.
					queue.b.put(key, null);
					queue.d.add(request);
				}
			}
		}
	}
}
