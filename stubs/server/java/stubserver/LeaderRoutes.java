/*
 * Part of the stand-in backend server (see StandInServer).
 */
package stubserver;

class LeaderRoutes {

	static void register(final StandInServer s) {
	}
}
