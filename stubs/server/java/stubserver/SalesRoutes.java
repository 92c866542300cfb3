/*
 * Part of the stand-in backend server (see StandInServer).
 */
package stubserver;

class SalesRoutes {

	static void register(final StandInServer s) {
	}
}
