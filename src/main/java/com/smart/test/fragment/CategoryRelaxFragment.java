/*
 * Inflates the relax layout and wires its play button to start the game activity; the fragment
 * keeps no state.
 */
package com.smart.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.test.app.R;

import uk.co.deanwild.openflappybird.game.OpenFlappyBirdActivity;

/**
 * The relax page: one button that starts the game.
 */
public class CategoryRelaxFragment extends Fragment {

	/**
	 * position is ignored, and every call returns a new fragment.
	 */
	public static CategoryRelaxFragment newInstance(int position) {
		return new CategoryRelaxFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_relax, container, false);
		view.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the game as a separate activity on top of the current one, so the back
				// key returns to the screen holding this fragment.
				startActivity(new Intent(getActivity(), OpenFlappyBirdActivity.class));
			}
		});
		return view;
	}
}
