// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the look of one line/bar series, adding the point shape; draws nothing.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	/**
	 * Null until set; achartengine starts it at POINT.
	 */
	private PointStyle pointStyle;

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}
}
