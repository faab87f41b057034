/*
 * Base class for fragments that fill the host activity's title and detail text views from their
 * arguments once their view exists. TITLETEXT replaces the title only when it is present.
 * DETAILTEXT sets and shows the subtitle, and when it is absent the subtitle is hidden.
 */
package de.selvodex.dsbmobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.BaseActivity;

public abstract class BaseFragment extends android.support.v4.app.Fragment {
	/**
	 * Per-subclass log tag, for example "ContentFragment" for that subclass.
	 */
	public final String tag = getClass().getSimpleName();

	public BaseActivity getHostActivity() {
		// The cast throws a ClassCastException when the host is not a BaseActivity.
		return (BaseActivity) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView title = (TextView) getActivity().findViewById(R.id.titleTextView);
		TextView subtitle = (TextView) getActivity().findViewById(R.id.detailTextView);

		// Nothing changes when either view is missing from the activity or the fragment has no
		// arguments.
		if (title != null && subtitle != null) {
			Bundle arguments = getArguments();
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
		View v = getView();
		// Searches getView()'s view when it is non-null, otherwise searches through getActivity().
		return v != null ? v.findViewById(id) : getActivity().findViewById(id);
	}
}
