package de.selvodex.dsbmobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.BaseActivity;

public abstract class BaseFragment extends android.support.v4.a.m {
	/**
	 * Simple name of the runtime subclass, so log lines name the concrete fragment.
	 */
	public final String tag = getClass().getSimpleName();

	public BaseActivity getHostActivity() {
		return (BaseActivity) j();
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);

		TextView title = (TextView) j().findViewById(R.id.titleTextView);
		TextView subtitle = (TextView) j().findViewById(R.id.detailTextView);

		// Nothing is set unless both header views and the arguments exist. A missing TITLETEXT
		// leaves the title as it was. A missing DETAILTEXT hides the subtitle.
		if (title != null && subtitle != null) {
			Bundle arguments = i();
			if (arguments != null) {
				if (arguments.containsKey("TITLETEXT")) {
					title.setText(arguments.getString("TITLETEXT"));
				}

				if (arguments.containsKey("DETAILTEXT")) {
					subtitle.setText(arguments.getString("DETAILTEXT"));
					subtitle.setVisibility(View.VISIBLE);
				} else {
					subtitle.setVisibility(View.GONE);
				}
			}
		}
	}

	protected View findView(int id) {
		View v = p();
		// Searches p()'s view when it is non-null, otherwise searches through j().
		return v != null ? v.findViewById(id) : j().findViewById(id);
	}
}
