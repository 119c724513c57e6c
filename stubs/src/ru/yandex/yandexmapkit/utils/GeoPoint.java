// Stand-in for Yandex MapKit's GeoPoint: a latitude and longitude.
package ru.yandex.yandexmapkit.utils;

public class GeoPoint {

	private final double lat, lon;

	public GeoPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
