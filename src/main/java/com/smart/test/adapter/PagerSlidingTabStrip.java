/*
 * Builds one tab per adapter title when setViewPager is called and keeps tabs and pages in step
 * both ways: a tap calls setCurrentItem, and the pager's page listener repaints the selected tab.
 * Call setViewPager only after the pager has its adapter, and call it again if the page count
 * changes, because the tabs are built only then. Callers hear of page changes through
 * OnPagerChange, gated by setUserTouchPage.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.test.app.R;

/**
 * A row of tabs over a ViewPager: one tab per page title, a tap on a tab selects its page, and the
 * tab of the page shown is marked.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Receives the new page index on each page selection, but only while userTouchPage is true.
	 */
	public interface OnPagerChange {
		public void onPagerSelected(int position);
	}

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private OnPagerChange onPagerChange;
	// Page changes are reported only while this is true, i.e. once the user can touch the pages.
	private boolean userTouchPage = false;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the scroll view's width when the tabs together are narrower
		// than it.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPagerChange(OnPagerChange onPagerChange) {
		this.onPagerChange = onPagerChange;
	}

	public void setUserTouchPage(boolean userTouchPage) {
		this.userTouchPage = userTouchPage;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// setOnPageChangeListener keeps a single listener, so this replaces any listener already
		// set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (userTouchPage && onPagerChange != null) {
					onPagerChange.onPagerSelected(position);
				}
			}
		});

		// 16dp of padding, in pixels, on each side of every tab.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());
		// Removes tabs left from an earlier call, so a second call rebuilds the row instead of
		// appending to it.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Copied into a final local so that each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(getResources().getColor(R.color.app_text));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		// Marks the tab of the page already shown, since the listener only fires on later changes.
		selectTab(pager.getCurrentItem());
	}

	/**
	 * Marks at most one tab; a position outside the tab range leaves every tab unmarked.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setBackgroundColor(i == position ? getResources().getColor(R.color.tab_selected) : Color.TRANSPARENT);
		}
	}
}
