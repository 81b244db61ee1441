/*
 * Supplies a grid view with one cell per question result, showing the name and the answer text.
 * The cell background depends on the status, so the grid marks done, correct and failed entries
 * differently. Cells are reused through a holder stored as the view tag.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.test.app.R;
import com.smart.test.object.GridviewResulObject;

import java.util.ArrayList;

public class ListQuestionResultGridViewAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<GridviewResulObject> list;
	private Context context;

	public ListQuestionResultGridViewAdapter(Context context,
			ArrayList<GridviewResulObject> list) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// itemView becomes either a freshly inflated cell or the recycled view, and it is the
		// value that is returned.
		View itemView = null;

		if (view == null) {
			itemView = layoutInflater.inflate(R.layout.item_gridview_result_layout, parent, false);

			holder = new ViewHolder();
			// The name label is kept in the holder under the field numberQuestion.
			holder.numberQuestion = (TextView) itemView.findViewById(R.id.name);
			holder.result = (TextView) itemView.findViewById(R.id.result);

			itemView.setTag(holder);

		} else {
			itemView = view;
			holder = (ViewHolder) itemView.getTag();
		}
		GridviewResulObject obj = list.get(position);

		holder.numberQuestion.setText(obj.getName());
		holder.result.setText(obj.getAnswer());
		// The background is reapplied on every bind, so a recycled cell never keeps the colour of
		// its previous status; any status other than DONE, TRUE or FAIL gets the plain selector.
		switch (obj.getStatus()) {
		case DONE:
			itemView.setBackgroundResource(R.drawable.gridview_item_result_selector_done);
			break;
		case TRUE:
			itemView.setBackgroundResource(R.drawable.gridview_item_result_selector_true);
			break;

		case FAIL:
			itemView.setBackgroundResource(R.drawable.gridview_item_result_selector_fail);
			break;

		default:
			itemView.setBackgroundResource(R.drawable.gridview_item_result_selector);
			break;
		}
		return itemView;
	}

	static class ViewHolder {
		TextView numberQuestion;
		TextView result;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GridviewResulObject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are stable only while the list order stays the
		// same.
		return position;
	}
}
