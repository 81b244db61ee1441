/*
 * onCreateView lists the asset folder given by getFolder, keeps the .htm names and passes them to
 * createAdapter; list taps and search text then go through getNameItemFile and filter. A subclass
 * overrides these four protected hooks, and all four must use the same adapter, because filtering
 * changes which file a row position maps to. The tapped file opens in GrammarDetailActivity with a
 * title and an android_asset URL.
 */
package com.smart.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.smart.test.activity.GrammarDetailActivity;
import com.smart.test.adapter.CategoryGrammarAdapter;
import com.smart.test.app.R;
import com.smart.test.object.GrammarObject;
import com.smart.test.utils.DLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The grammar lessons: the .htm pages of assets English/grammar, searchable by name; a tap opens
 * the page in GrammarDetailActivity. CategoryExerciseFragment does the same for the exercises.
 */
public class CategoryGrammarFragment extends Fragment {
	private DLog log = new DLog();
	private CategoryGrammarAdapter grammarAdapter;

	/**
	 * position is ignored, and every call returns a new fragment.
	 */
	public static CategoryGrammarFragment newInstance(int position) {
		return new CategoryGrammarFragment();
	}

	protected String getFolder() {
		return "English/grammar";
	}

	/**
	 * Called once per onCreateView; it also stores the adapter that filter and getNameItemFile
	 * rely on.
	 */
	protected BaseAdapter createAdapter(ArrayList<String> fileNames) {
		ArrayList<GrammarObject> list = new ArrayList<GrammarObject>();
		for (String fileName : fileNames) {
			list.add(new GrammarObject(fileName, getFolder() + "/" + fileName));
		}
		grammarAdapter = new CategoryGrammarAdapter(getActivity(), list);
		return grammarAdapter;
	}

	protected void filter(String text) {
		grammarAdapter.filter(text);
	}

	/**
	 * Asks the adapter rather than the raw name list, so a tap on a filtered list opens the file
	 * shown in that row.
	 */
	protected String getNameItemFile(int position) {
		return grammarAdapter.getNameItemFile(position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_list, container, false);

		ArrayList<String> fileNames = new ArrayList<String>();
		try {
			// AssetManager.list returns bare names, not paths. Only names ending in .htm are kept:
			// a.htm is kept, a.html is not.
			for (String fileName : getActivity().getAssets().list(getFolder())) {
				if (fileName.endsWith(".htm")) {
					fileNames.add(fileName);
				}
			}
		} catch (IOException e) {
			// On a read error the list is simply left empty, and the error is only logged.
			log.error("CategoryGrammarFragment", e.toString());
		}

		ListView listView = (ListView) view.findViewById(R.id.category_list);
		listView.setAdapter(createAdapter(fileNames));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String fileName = getNameItemFile(position);
				Intent i = new Intent(getActivity(), GrammarDetailActivity.class);
				// The title is the file name with .htm removed, for example Tenses.htm becomes
				// Tenses; replace removes every occurrence of .htm, not only the suffix.
				i.putExtra(GrammarDetailActivity.GRAMMAR_DETAIL_TITLE, fileName.replace(".htm", ""));
				i.putExtra(GrammarDetailActivity.GRAMMAR_DATA_PATH, "file:///android_asset/" + getFolder() + "/"
						+ fileName);
				startActivity(i);
			}
		});

		EditText searchEdt = (EditText) view.findViewById(R.id.search_edt);
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filters after every edit using the whole current text; the two other watcher
				// methods have nothing to do.
				filter(s.toString());
			}
		});
		return view;
	}
}
