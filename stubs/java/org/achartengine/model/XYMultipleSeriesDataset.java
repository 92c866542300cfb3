// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the series of one chart, kept in the order the app adds them.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries s) {
		series.add(s);
	}
}
