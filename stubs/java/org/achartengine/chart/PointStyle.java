// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the point shapes that the app sets on a series renderer.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * achartengine has more styles, POINT among them.
	 */
	SQUARE, CIRCLE
}
