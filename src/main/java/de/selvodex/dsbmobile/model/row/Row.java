package de.selvodex.dsbmobile.model.row;

/**
 * Base row: a fixed type code per subclass, and whether selectable.
 */
public abstract class Row {

	private final int type;

	public Row(int type) {
		this.type = type;
	}

	public abstract boolean isSelectable();

	public int getType() {
		return this.type;
	}
}
