/*
 * Supplies a list view with exercise rows drawn from a full list and from a filtered copy of it.
 * Every count, item and row comes from the filtered copy. filter rebuilds that copy from the full
 * list by case-insensitive substring match and then asks the view to redraw. Until filter is
 * called, the copy holds every entry in its original order.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.test.app.R;
import com.smart.test.object.ExerciseObject;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryExerciseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;

	private ArrayList<ExerciseObject> list;
	private ArrayList<ExerciseObject> listFilter;

	public CategoryExerciseAdapter(Context context, ArrayList<ExerciseObject> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);

		// The filtered copy is a separate list, so clearing it in filter leaves the list passed in
		// untouched.
		listFilter = new ArrayList<ExerciseObject>();
		listFilter.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no recycled row exists; the new row stores its labels in a
		// holder tag so that later reuse skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category_grammar, parent, false);

			holder = new ViewHolder();
			holder.sequenceNumberLb = (TextView) convertView.findViewById(R.id.sequence_number_lb);
			holder.nameLb = (TextView) convertView.findViewById(R.id.name_lb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is set on every call, not only on inflation, because a recycled row may
		// come from a position of the other parity.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.bg_item_normal);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_item_xam);
		}

		ExerciseObject obj = getItem(position);
		// Numbering is one-based and follows the filtered position, so position 0 shows "1.".
		holder.sequenceNumberLb.setText(position+1 + ".");
		
		// Strips ".htm", then "exercise", then "exercis"; for example "exercise12.htm" becomes
		// "exercise12" and then "12".
		holder.nameLb.setText(obj.getName().replace(".htm", "").replace("exercise", "").replace("exercis", ""));

		return convertView;
	}

	private static class ViewHolder {
		TextView sequenceNumberLb;
		TextView nameLb;
	}

	/**
	 * Returns the name unchanged, extension included, for the given position in the filtered list.
	 */
	public String getNameItemFile(int position) {
		return listFilter.get(position).getName();
	}

	@Override
	public int getCount() {
		return listFilter.size();
	}

	@Override
	public ExerciseObject getItem(int index) {
		return listFilter.get(index);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Text must not be null. Both sides are lowercased with the default locale; empty text
	 * restores every entry, otherwise each entry whose name contains the text is kept in its
	 * original order.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		listFilter.clear();
		if (charText.length() == 0) {
			listFilter.addAll(list);
		} else {
			for (ExerciseObject exercise : list) {
				if (exercise.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					listFilter.add(exercise);
				}
			}
		}
		// Without this call the view would keep using the old filtered count and rows.
		notifyDataSetChanged();
	}

}
