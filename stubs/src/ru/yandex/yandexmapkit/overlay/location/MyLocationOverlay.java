// Stand-in for Yandex MapKit's MyLocationOverlay: only whether it is switched on.
package ru.yandex.yandexmapkit.overlay.location;

public class MyLocationOverlay {

	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
