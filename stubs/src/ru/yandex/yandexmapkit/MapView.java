// Stand-in for Yandex MapKit's MapView: a plain view that draws nothing of a map and holds the
// map's controller; it has no screen buttons to show.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final MapController mapController = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getMapController() {
		return mapController;
	}

	public void showBuiltInScreenButtons(boolean show) {
	}

	public void showFindMeButton(boolean show) {
	}

	public void showZoomButtons(boolean show) {
	}

	public void showJamsButton(boolean show) {
	}
}
