/*
 * Part of the stand-in backend server (see StandInServer).
 */
package stubserver;

class ShopRoutes {

	static void register(final StandInServer s) {
	}
}
