package de.selvodex.dsbmobile.model.row;

/**
 * A row of type code 0 showing one fixed text; it is never selectable.
 */
public class TextRow extends Row {

	private final String text;

	public TextRow(String text) {
		super(0);
		this.text = text;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	public String getText() {
		return text;
	}
}
