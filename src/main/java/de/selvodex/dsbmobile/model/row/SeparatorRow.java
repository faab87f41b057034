package de.selvodex.dsbmobile.model.row;

/**
 * Data-less row, type code 2, never selectable.
 */
public class SeparatorRow extends Row {

	public SeparatorRow() {
		super(2);
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
}
