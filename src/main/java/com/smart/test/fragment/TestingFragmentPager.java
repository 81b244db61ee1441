/*
 * Each page holds its own slice of the questions and, while its view exists, listens for two
 * broadcasts. REVIEW redraws the rows. GO_PAGE_ACTION scrolls the page whose pageIndex equals
 * GlobalValue.pageIndexGoto to GlobalValue.questionIndexGoto, so the sender must set both globals
 * before it broadcasts.
 */
package com.smart.test.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.smart.test.adapter.QuestionAdapter;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.object.QuestionObject;

import java.util.ArrayList;

/**
 * One page of the test: its questions in a list. It redraws when the test turns into review, and
 * scrolls to the question a result cell asks for when it is that question's page.
 */
public class TestingFragmentPager extends Fragment {
	private ArrayList<QuestionObject> questionList = new ArrayList<QuestionObject>();
	private int pageIndex;
	private ListView listView;
	private QuestionAdapter questionAdapter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action arriving here is GO_PAGE_ACTION, the only other action in the
			// filter.
			if (intent.getAction().equals("REVIEW")) {
				questionAdapter.notifyDataSetChanged();
			} else if (pageIndex == GlobalValue.pageIndexGoto) {
				// questionIndexGoto is used as a row position within this page's own list.
				listView.setSelection(GlobalValue.questionIndexGoto);
			}
		}
	};

	/**
	 * No-argument constructor for when the framework recreates the fragment; a page built this way
	 * has no questions and page index 0.
	 */
	public TestingFragmentPager() {
	}

	public TestingFragmentPager(ArrayList<QuestionObject> questionList, int pageIndex) {
		this.questionList = questionList;
		this.pageIndex = pageIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		questionAdapter = new QuestionAdapter(getActivity(), questionList);
		listView.setAdapter(questionAdapter);

		// Registered once per created view, so a page whose view has been destroyed stops reacting
		// to either broadcast.
		IntentFilter filter = new IntentFilter("REVIEW");
		filter.addAction(BaseActivity.GO_PAGE_ACTION);
		getActivity().registerReceiver(receiver, filter);
		return listView;
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view is torn down, matching the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
}
