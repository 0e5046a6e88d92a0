package com.galtafen.roulette;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays the game's videos (video1.mp4 ... video5.mp4 in <sd card>/<package name>/) full screen
 * over the game. Called on the UI thread, from BeautyRoulette's event handler.
 */
public class playvideo {
	private static playvideo instance;
	private static Activity activity;

	public static void SetActivity(Activity act) {
		activity = act;
	}

	public static playvideo shareInstance() {
		if (instance == null)
			instance = new playvideo();
		return instance;
	}

	/**
	 * The video view is removed again when the video ends or cannot be played.
	 */
	public void ShowVideo(int n) {
		// For example, n = 3 gives <external storage>/<package name>/video3.mp4. Event mapping
		// keeps n in 1 to 5.
		String path = Environment.getExternalStorageDirectory() + "/" + activity.getPackageName()
				+ "/video" + n + ".mp4";
		final VideoView videoView = new VideoView(activity);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				remove(videoView);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				remove(videoView);
				// Returning true marks the error as handled, so VideoView shows no error dialog
				// and no completion callback follows.
				return true;
			}
		});
		// Added over the whole content area, on top of the game view.
		activity.addContentView(videoView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoView.setVideoPath(path);
		videoView.start();
	}

	private void remove(VideoView videoView) {
		videoView.stopPlayback();
		ViewGroup parent = (ViewGroup) videoView.getParent();
		// The parent check lets remove run a second time without failing.
		if (parent != null) {
			parent.removeView(videoView);
		}
	}
}
