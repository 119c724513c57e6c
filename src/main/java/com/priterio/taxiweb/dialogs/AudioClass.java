package com.priterio.taxiweb.dialogs;

/**
 * A sound file's path and its name, as Person_order.getAudioClip pairs them.
 */
public class AudioClass {
	String path;
	String name;

	public AudioClass(String path, String name) {
		this.path = path;
		this.name = name;
	}
}
