// Stand-in for Yandex MapKit's Overlay: a list of map items.
package ru.yandex.yandexmapkit.overlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay {

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public Overlay(MapController mapController) {
	}

	public void addOverlayItem(OverlayItem item) {
		items.add(item);
	}

	public void clearOverlayItems() {
		items.clear();
	}
}
