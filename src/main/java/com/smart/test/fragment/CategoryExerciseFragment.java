/*
 * Reuses the grammar fragment's view building and overrides only its hooks: the asset folder, the
 * adapter built from the file names, and the filter and name lookups, which go to that adapter.
 */
package com.smart.test.fragment;

import android.widget.BaseAdapter;

import com.smart.test.adapter.CategoryExerciseAdapter;
import com.smart.test.object.ExerciseObject;

import java.util.ArrayList;

/**
 * The exercises: the .htm pages of assets English/exercise, listed, searched and opened as the
 * grammar lessons are.
 */
public class CategoryExerciseFragment extends CategoryGrammarFragment {
	private CategoryExerciseAdapter exerciseAdapter;

	/**
	 * position is ignored, and every call returns a new fragment.
	 */
	public static CategoryExerciseFragment newInstance(int position) {
		return new CategoryExerciseFragment();
	}

	@Override
	protected String getFolder() {
		return "English/exercise";
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<String> fileNames) {
		ArrayList<ExerciseObject> list = new ArrayList<ExerciseObject>();
		for (String fileName : fileNames) {
			// Each item keeps the file name and its path from the assets root, for example
			// English/exercise/x.htm.
			list.add(new ExerciseObject(fileName, getFolder() + "/" + fileName));
		}
		exerciseAdapter = new CategoryExerciseAdapter(getActivity(), list);
		return exerciseAdapter;
	}

	@Override
	protected void filter(String text) {
		// exerciseAdapter is assigned by createAdapter during onCreateView, so filtering works
		// only after the view has been built.
		exerciseAdapter.filter(text);
	}

	@Override
	protected String getNameItemFile(int position) {
		return exerciseAdapter.getNameItemFile(position);
	}
}
