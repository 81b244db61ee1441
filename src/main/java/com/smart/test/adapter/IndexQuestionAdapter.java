/*
 * Feeds a horizontal strip of cells. getView reuses the view it is handed, or builds a 40dp square
 * TextView, then writes the question's own index and checks its choices to pick the answered look.
 * No state is cached, so calling notifyDataSetChanged after a choice changes is enough to repaint
 * the cells. The constructor stores the caller's list itself, so the strip shows that list as it
 * stands.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.smart.test.app.R;
import com.smart.test.object.ChoiseContentObject;
import com.smart.test.object.QuestionObject;

import java.util.ArrayList;

/**
 * The strip of question numbers above the test: one cell per question, answered questions on the
 * filled background.
 */
public class IndexQuestionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<QuestionObject> list;

	public IndexQuestionAdapter(Context context, ArrayList<QuestionObject> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QuestionObject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes any recycled view is a TextView built by this method.
		TextView indexLb = (TextView) convertView;
		if (indexLb == null) {
			// 40dp converted to pixels for the screen density, for example 80px at density 2.0,
			// and used for both width and height.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
					.getDisplayMetrics());
			indexLb = new TextView(context);
			indexLb.setLayoutParams(new Gallery.LayoutParams(size, size));
			indexLb.setGravity(Gravity.CENTER);
			indexLb.setTextColor(context.getResources().getColor(R.color.app_text));
		}
		QuestionObject question = getItem(position);
		// Shows the question's stored index rather than position + 1, so the numbering follows
		// whatever setIndex assigned.
		indexLb.setText(String.valueOf(question.getIndex()));

		// A question counts as answered if any of its choices carries the user's mark, so a
		// question with no choices stays unanswered.
		boolean answered = false;
		for (ChoiseContentObject choice : question.getListChoiseContent()) {
			answered |= choice.isUserChoise();
		}
		// The activated state and the background are both set on every call, because a recycled
		// cell may still carry the previous question's state.
		indexLb.setActivated(answered);
		indexLb.setBackgroundResource(answered ? R.drawable.cycle_bg : R.drawable.cycle_tranparent_bg);
		return indexLb;
	}
}
