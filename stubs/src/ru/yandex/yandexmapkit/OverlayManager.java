// Stand-in for Yandex MapKit's OverlayManager: the overlays shown on the map and the
// my-location overlay.
package ru.yandex.yandexmapkit;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;

public class OverlayManager {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MyLocationOverlay myLocation = new MyLocationOverlay();

	public MyLocationOverlay getMyLocation() {
		return myLocation;
	}

	public void addOverlay(Overlay overlay) {
		if (!overlays.contains(overlay))
			overlays.add(overlay);
	}
}
