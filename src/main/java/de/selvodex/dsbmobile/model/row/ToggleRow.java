package de.selvodex.dsbmobile.model.row;

/**
 * A selectable row of type code 3 with a title, subtitle, checked state and enabled state, all set
 * through setters after construction.
 */
public class ToggleRow extends Row {

	/**
	 * Until their setters run, both flags are false and both texts null.
	 */
	private boolean enabled;
	private boolean checked;
	private String subtitle;
	private String title;

	public ToggleRow() {
		super(3);
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(boolean on) {
		this.checked = on;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
