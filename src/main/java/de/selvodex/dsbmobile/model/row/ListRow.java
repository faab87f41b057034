package de.selvodex.dsbmobile.model.row;

/**
 * An always selectable row of type code 5 showing a key, a fixed array of values and an index, the
 * only field that can change after construction.
 */
public class ListRow extends Row {

	private final boolean hidden;
	private final boolean readOnly;
	private final String key;
	private final String[] values;
	private int index;

	public ListRow(String key, String[] values, int index, boolean hidden, boolean readOnly) {
		super(5);
		this.key = key;
		// The array is stored as given, so later changes to it show through getValues.
		this.values = values;
		this.index = index;
		this.readOnly = readOnly;
		this.hidden = hidden;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getKey() {
		return key;
	}

	public String[] getValues() {
		return values;
	}

	public int getIndex() {
		return index;
	}
}
