// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// a titled list of (category, value) pairs, kept as the app adds them.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	/**
	 * Names the value by the series title; achartengine names it by its index, "0", "1" and on.
	 */
	public synchronized void add(double value) {
		add(title, value);
	}

	public synchronized void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	/** The values as points at x = 1..n, in the order they were added. */
	public synchronized XYSeries toXYSeries() {
		XYSeries series = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			series.add(i + 1, values.get(i));
		}
		return series;
	}
}
