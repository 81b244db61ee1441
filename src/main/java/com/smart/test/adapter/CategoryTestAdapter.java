/*
 * Supplies a list view with test category rows, each showing a name, a description and an icon
 * taken directly from the list passed in, with no filtering. Rows are inflated once and then
 * reused through a holder stored as the view tag.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.test.app.R;
import com.smart.test.object.CategoryTestObject;

import java.util.ArrayList;

public class CategoryTestAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CategoryTestObject> list;
	private LayoutInflater mInflater;

	public CategoryTestAdapter(Context context, ArrayList<CategoryTestObject> list) {
		this.context = context;
		// The list is kept by reference, so changes made to it appear after the view next redraws.
		this.list = list;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When no row is recycled, one is inflated and its three child views are looked up once
		// and stored in the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category_test, parent, false);

			holder = new ViewHolder();
			holder.nameLb = (TextView) convertView.findViewById(R.id.name_lb);
			holder.descriptionLb = (TextView) convertView.findViewById(R.id.desciption_lb);
			holder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CategoryTestObject obj = getItem(position);
		holder.nameLb.setText(obj.getName());
		holder.descriptionLb.setText(obj.getDescription());
		// getIconId must return a drawable resource id, since setImageResource takes one.
		holder.iconImg.setImageResource(obj.getIconId());

		return convertView;
	}

	private static class ViewHolder {
		TextView nameLb;
		TextView descriptionLb;
		ImageView iconImg;
	}

	@Override
	public int getCount() {
		// The count is read from the list on each call, so it follows any change to that list.
		return list.size();
	}

	@Override
	public CategoryTestObject getItem(int index) {
		return list.get(index);

	}

	public long getItemId(int position) {
		return 0;
	}

}
