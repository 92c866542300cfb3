// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the axis settings of a line/bar chart (range, text labels, colours), kept as the app sets them.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	/** {minX, maxX, minY, maxY} */
	private double[] range;
	private int xLabels = 5;
	private int xLabelsColor = Color.LTGRAY;
	private final Map<Integer, Integer> yLabelsColors = new LinkedHashMap<Integer, Integer>();
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private int marginsColor = Color.TRANSPARENT;
	private double barSpacing;

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setRange(double[] range) {
		this.range = range;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setXLabelsColor(int color) {
		this.xLabelsColor = color;
	}

	/**
	 * Takes any scale; achartengine writes into a per-scale array and throws for a scale past its
	 * scale count.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColors.put(scale, color);
	}

	public void setXLabelsAlign(Paint.Align align) {
		this.xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		this.yLabelsAlign = align;
	}

	public void setMarginsColor(int color) {
		this.marginsColor = color;
	}

	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}
}
