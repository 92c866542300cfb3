/*
 * Part of the stand-in backend server (see StandInServer).
 */
package stubserver;

class SystemRoutes {

	static void register(final StandInServer s) {
	}
}
