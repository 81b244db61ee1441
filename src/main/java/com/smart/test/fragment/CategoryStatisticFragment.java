package com.smart.test.fragment;

import android.support.v4.app.Fragment;

/**
 * Named by the tab screen's pager for positions past its four pages, which no page reaches.
 */
public class CategoryStatisticFragment extends Fragment {

	/**
	 * position is not used. The fragment has no view of its own.
	 */
	public static CategoryStatisticFragment newInstance(int position) {
		return new CategoryStatisticFragment();
	}
}
