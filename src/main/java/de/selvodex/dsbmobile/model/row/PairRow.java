package de.selvodex.dsbmobile.model.row;

/**
 * A selectable row of type code 1 showing two texts and a count, which stays 0 until setCount is
 * called.
 */
public class PairRow extends Row {

	private final String first;
	private final String second;
	private int count;

	public PairRow(String first, String second) {
		super(1);
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
