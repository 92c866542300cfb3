// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the look of one series (colour, value labels), kept as the app sets it; draws nothing.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;
	private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
	private float chartValuesTextSize = 10;
	private boolean displayChartValues;

	public void setColor(int color) {
		this.color = color;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		this.chartValuesTextAlign = align;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}
}
