// Stand-in for Yandex MapKit's MapController: holds the overlays; a map that is not drawn keeps
// no centre or zoom.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MapController {

	private final MapView mapView;
	private final OverlayManager overlayManager = new OverlayManager();

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public OverlayManager getOverlayManager() {
		return overlayManager;
	}

	public void notifyRepaint() {
		mapView.postInvalidate();
	}

	public void setPositionNoAnimationTo(GeoPoint point) {
	}

	public void setZoomCurrent(float zoom) {
	}
}
