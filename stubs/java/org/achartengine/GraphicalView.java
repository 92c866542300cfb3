// Stand-in for the org.achartengine charting library (a renderer, not served by any registry):
// the view a chart would be drawn in; here an ordinary empty View that can be added to a layout.
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

	/**
	 * Paints nothing; achartengine's constructor also takes the chart that the view draws.
	 */
	public GraphicalView(Context context) {
		super(context);
	}
}
