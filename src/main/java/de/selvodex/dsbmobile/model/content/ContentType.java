/*
 * Content item kinds, each code equal to its position, 0 to 10.
 */
package de.selvodex.dsbmobile.model.content;

public enum ContentType {
	NONE(0), FOLDER(1), SPOT(2), HTML(3), IMG(4), NEWS(5), URL(6), VIDEO(7), PDF(8), DSBPLAN(9), XAP(10);

	private int code;

	ContentType(int code) {
		this.code = code;
	}
}
