package uk.co.deanwild.openflappybird.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Open Flappy Bird game's activity: a plain screen that names the game; the game
 * itself is not rebuilt. fullAdShow is the flag the app reads to hold its banners back while the
 * game shows a full-screen ad; the stand-in shows none.
 */
public class OpenFlappyBirdActivity extends Activity {
	public static boolean fullAdShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView gameLb = new TextView(this);
		gameLb.setGravity(Gravity.CENTER);
		gameLb.setText("Open Flappy Bird (stand-in: the game is not part of this build)");
		setContentView(gameLb);
	}
}
