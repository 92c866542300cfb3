// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the chart-wide settings and the per-series renderers, kept as the app sets them; draws nothing.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float chartTitleTextSize = 15;
	private int[] margins = { 20, 30, 10, 20 };
	private int labelsColor = Color.LTGRAY;
	private int axesColor = Color.LTGRAY;
	private int backgroundColor = Color.BLACK;
	private boolean zoomButtonsVisible;
	private boolean zoomEnabled = true;
	private boolean showGrid;
	private boolean showLabels = true;
	private boolean showAxes = true;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	/** Margins in the order top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public void setZoomButtonsVisible(boolean visible) {
		this.zoomButtonsVisible = visible;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void setShowGrid(boolean show) {
		this.showGrid = show;
	}

	public void setShowLabels(boolean show) {
		this.showLabels = show;
	}

	public void setShowAxes(boolean show) {
		this.showAxes = show;
	}
}
