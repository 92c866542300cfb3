// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// a titled list of (x, y) points, kept as the app adds them.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this.title = title;
	}

	public synchronized void add(double x, double y) {
		points.add(new double[] { x, y });
	}
}
