/*
 * Releases a MediaPlayer when its playback ends. It clears MainActivity.mediaPlayer only if the
 * field still points at that player, so a newer player started in the meantime keeps its
 * reference.
 */
package app.bridge;

import android.media.MediaPlayer;

import com.baibian.ai.MainActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MainActivity activity;

    public PlaybackCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
        MainActivity mainActivity = this.activity;
        if (mainActivity.mediaPlayer == player) {
            mainActivity.mediaPlayer = null;
        }
    }
}
