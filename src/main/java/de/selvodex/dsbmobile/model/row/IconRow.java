package de.selvodex.dsbmobile.model.row;

import android.graphics.drawable.Drawable;

/**
 * A row of type code 4 holding a title, subtitle, icon and enabled flag; whether it can be
 * selected is given per instance, not fixed as in the other row kinds.
 */
public class IconRow extends Row {

	private final String title;
	private final boolean enabled;
	private final String subtitle;
	private final Drawable icon;
	private final boolean selectable;
	private final boolean flagged;

	/**
	 * Argument order differs from field order: selectable comes before icon, and enabled after it.
	 */
	public IconRow(String title, String subtitle, boolean selectable, Drawable icon, boolean enabled, boolean flagged) {
		super(4);
		this.title = title;
		this.selectable = selectable;
		this.icon = icon;
		this.subtitle = subtitle;
		this.enabled = enabled;
		this.flagged = flagged;
	}

	@Override
	public boolean isSelectable() {
		return selectable;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Drawable getIcon() {
		return icon;
	}
}
