// Stand-in for a location SDK (a location device/service, not served by any registry):
// when started, requestLocation() hands each registered listener Android's last known location.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public synchronized void start() {
		started = true;
	}

	public synchronized void stop() {
		started = false;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	/**
	 * Returns 0 when a request was made, 1 when the client is not started. The listeners are
	 * called at once, on this thread, and only if Android knows a last location.
	 */
	public int requestLocation() {
		List<BDLocationListener> targets;
		synchronized (this) {
			if (!started) {
				return 1;
			}
			targets = new ArrayList<BDLocationListener>(listeners);
		}
		Location last = lastKnownLocation();
		if (last != null) {
			BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
			for (BDLocationListener listener : targets) {
				listener.onReceiveLocation(location);
			}
		}
		return 0;
	}

	/** The most recent last known fix of any provider (a disabled one may still hold one), or null. */
	private Location lastKnownLocation() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager == null) {
				return null;
			}
			Location best = null;
			for (String provider : manager.getAllProviders()) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			return best;
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
