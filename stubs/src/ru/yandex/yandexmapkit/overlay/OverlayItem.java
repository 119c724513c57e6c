// Stand-in for Yandex MapKit's OverlayItem: a point on the map with its picture.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class OverlayItem {

	private final GeoPoint geoPoint;
	private final Drawable drawable;

	public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
		this.geoPoint = geoPoint;
		this.drawable = drawable;
	}
}
