// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player.YouTubeInitializationResult; the player API is not on any registry here).
// Why a player could not be made; the stand-in always reports SERVICE_MISSING (no YouTube service here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
