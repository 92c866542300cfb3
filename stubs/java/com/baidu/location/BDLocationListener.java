// Stand-in for a location SDK (a location device/service, not served by any registry):
// the callback a LocationClient hands its position fixes to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
