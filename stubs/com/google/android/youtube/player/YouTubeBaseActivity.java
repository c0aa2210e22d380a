// Stand-in for the YouTube Android Player API's YouTubeBaseActivity
// (com.google.android.youtube.player.YouTubeBaseActivity; the player API is not on any registry here): the
// Activity base that hosts YouTubePlayerViews. The stand-in views need nothing from it, so it is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
