// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// only the bar chart kind that the app names; draws no chart.
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		/**
		 * achartengine also has STACKED.
		 */
		DEFAULT
	}
}
