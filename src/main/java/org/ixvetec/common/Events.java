/*
 * Wraps one Otto bus, shared through a single instance, that enforces main-thread dispatch; posts
 * from other threads are forwarded through a main-looper handler.
 */
package org.ixvetec.common;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class Events {
	public static Events getInstance() {
		return instance;
	}

	/**
	 * Otto throws IllegalArgumentException for a repeated register or an unregister of an unknown
	 * subscriber, and both are ignored here.
	 */
	public void register(Object subscriber) {
		try {
			bus.register(subscriber);
		} catch (IllegalArgumentException e) {
		}
	}

	public void unregister(Object subscriber) {
		try {
			bus.unregister(subscriber);
		} catch (IllegalArgumentException e) {
		}
	}

	public void fire(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			bus.post(event);
		} else {
			// events are always delivered on the main thread
			handler.post(new Runnable() {
				public void run() {
					bus.post(event);
				}
			});
		}
	}

	static Events instance = new Events();
	private final Bus bus;
	private final Handler handler;

	{
		bus = new Bus(ThreadEnforcer.MAIN, "default");
		handler = new Handler(Looper.getMainLooper());
	}
}
