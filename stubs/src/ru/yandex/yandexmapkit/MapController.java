// Stand-in for Yandex MapKit's MapController: keeps the map centre, the zoom and the overlays.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MapController {

	private final MapView mapView;
	private final OverlayManager overlayManager = new OverlayManager();
	private GeoPoint mapCenter = new GeoPoint(0, 0);
	private float zoomCurrent;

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
		mapCenter = point;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	public void setZoomCurrent(float zoom) {
		zoomCurrent = zoom;
	}

	public float getZoomCurrent() {
		return zoomCurrent;
	}
}
