/*
 * Supplies a list view with grammar rows taken from a filtered copy of the full list it was given.
 * filter rebuilds that copy by case-insensitive substring match on names and then tells the view
 * to redraw. Position-based lookups and the displayed numbering therefore always refer to the
 * filtered copy, not the full list.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.test.app.R;
import com.smart.test.object.GrammarObject;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryGrammarAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;

	private ArrayList<GrammarObject> list;
	private ArrayList<GrammarObject> listFilter;

	public CategoryGrammarAdapter(Context context, ArrayList<GrammarObject> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);

		// The copy starts with every entry and is its own list, so filter can clear it without
		// touching the caller's list.
		listFilter = new ArrayList<GrammarObject>();
		listFilter.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are inflated only when none is recycled; the holder tag keeps the two labels for
		// later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category_grammar, parent, false);

			holder = new ViewHolder();
			holder.sequenceNumberLb = (TextView) convertView.findViewById(R.id.sequence_number_lb);
			holder.nameLb = (TextView) convertView.findViewById(R.id.name_lb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions use the normal background and odd positions use the other one; this runs
		// on every call so that recycled rows get the right shade.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.bg_item_normal);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_item_hong);
		}

		GrammarObject obj = getItem(position);
		holder.sequenceNumberLb.setText(position+1 + ".");
		// Only ".htm" is removed from the displayed name, so "abc.htm" shows as "abc".
		holder.nameLb.setText(obj.getName().replace(".htm", ""));

		return convertView;
	}

	private static class ViewHolder {
		TextView sequenceNumberLb;
		TextView nameLb;
	}

	/**
	 * Returns the full name with its extension for the filtered position, unlike the trimmed text
	 * shown in the row.
	 */
	public String getNameItemFile(int position) {
		return listFilter.get(position).getName();
	}

	@Override
	public int getCount() {
		return listFilter.size();
	}

	@Override
	public GrammarObject getItem(int index) {
		return listFilter.get(index);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Lowercases with the default locale; empty text brings back all entries, otherwise only names
	 * containing the text stay. A null argument throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		listFilter.clear();
		if (charText.length() == 0) {
			listFilter.addAll(list);
		} else {
			for (GrammarObject grammar : list) {
				if (grammar.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					listFilter.add(grammar);
				}
			}
		}
		// Makes the view requery the count and rebind its rows against the new filtered list.
		notifyDataSetChanged();
	}
}
