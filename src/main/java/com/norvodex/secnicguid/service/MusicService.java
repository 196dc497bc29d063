/*
 * Plays one audio URL at a time through a single MediaPlayer and reports its state to registered
 * AudioListeners through a main-looper Handler. Each message's what marks its kind: 3 is a
 * position tick, 4 carries a play or pause flag, and 5 reports a finished track. A TimerThread
 * posts the position every 30 ms while the player plays. The handler passes each message only to
 * the listeners that suit PlayManagerUtils' playing type. Play state is also written into
 * PlayManagerUtils' current spot or scenery bean. Clients bind to get the instance through
 * MusicBinder, and onDestroy's release stops the thread before it frees the player.
 */
package com.norvodex.secnicguid.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.BaseDialogViewHolder;
import com.norvodex.secnicguid.util.PlayManagerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public static final String TAG = "MusicService";
    private MediaPlayer mMediaPlayer;
    private List<AudioListener> listeners;
    private TimerThread timerThread;
    /**
     * Taken from the player in onPrepared; it stays 0 until the first prepare finishes.
     */
    private int duration;
    private MusicBinder binder;
    private PlayManagerUtils managerUtils;
    /**
     * The URL of the current track; playOrPause compares against it to choose between toggling and
     * loading a new track, and stop clears it.
     */
    private String url;
    /**
     * Written by the TimerThread on its own thread each time it sees the player playing.
     */
    private int currentPosition;
    private DistrictDetailData.SceneryBean sceneryBean;
    /**
     * Becomes true on pause and false on resume, on a new start, on stop and on completion.
     */
    private boolean isPaused;
    /**
     * Built on the main looper, so every AudioListener callback runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final PlayManagerUtils.PlayingType currentType = managerUtils.getPlayingType();
            // BaseDialogViewHolder listeners get messages only when the type is SCENIC, and
            // Activity listeners only when it is not; a listener that is neither never gets a
            // message.
            for (AudioListener audioListener : listeners) {
                if (audioListener instanceof BaseDialogViewHolder
                        &&
                        currentType
                                == PlayManagerUtils.PlayingType.SCENIC) {
                    musicHandleMsg(msg, audioListener);
                } else if (audioListener instanceof Activity && currentType != PlayManagerUtils.PlayingType.SCENIC) {
                    musicHandleMsg(msg, audioListener);
                }
            }
        }
    };

    /**
     * Dispatches on msg.what; any value other than 1, 3, 4 or 5 is ignored.
     */
    private void musicHandleMsg(Message msg, AudioListener audioListener) {
        switch (msg.what) {
            case 1:
                audioListener.onGetDuration((int) msg.obj);
                break;
            case 3:
                int position = (int) msg.obj;
                // A tick is dropped if the player stopped after it was posted.
                if (mMediaPlayer.isPlaying()) {
                    int duration = mMediaPlayer.getDuration();
                    // A negative duration is reported as progress 0 of 0 and as not playing.
                    if (duration < 0) {
                        audioListener.onPlayProgressUpdate(0, 0);
                        audioListener.onPlayChange(false,
                                managerUtils.getCurrentSpotBean(), sceneryBean);
                        break;
                    }
                    // Only positions strictly between 0 and the duration are passed on; for
                    // example, with a duration of 180000, position 0 is dropped and position 1200
                    // is reported.
                    if (duration > position && position > 0 && duration > 0) {
                        audioListener.onPlayProgressUpdate(position, duration);
                    }
                }
                break;
            case 4:
                audioListener.onPlayChange((Boolean) msg.obj,
                        managerUtils.getCurrentSpotBean(), sceneryBean);
                break;
            // Listeners get onPlayChange(false) first and then onFinish.
            case 5:
                audioListener.onPlayChange(false,
                        managerUtils.getCurrentSpotBean(), sceneryBean);
                audioListener.onFinish(managerUtils.getCurrentSpotBean(), sceneryBean);
                break;
        }
    }

    public MusicService() {
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        managerUtils = PlayManagerUtils.getInstance();
        managerUtils.setMusicService(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        // Wrapped as a synchronized list so each single add or remove is atomic.
        listeners = Collections.synchronizedList(new ArrayList<AudioListener>());
        binder = new MusicBinder();
        timerThread = new TimerThread();
        // The polling starts at once but posts nothing until the player plays.
        timerThread.start();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void addListener(@NonNull AudioListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull AudioListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * The same non-empty URL toggles pause and resume; any other URL resets the player and
     * prepares it. For example, while A plays, a call with A pauses it and a call with B loads B.
     */
    public void playOrPause(String url) {
        if (!TextUtils.isEmpty(this.url)
                && this.url.equals(url)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                if (managerUtils.getPlayingType() != PlayManagerUtils.PlayingType.SCENIC) {
                    SpotData.PageBean.ListBean bean = managerUtils.getCurrentSpotBean();
                    if (bean != null) {
                        bean.setPlay(false);
                    }
                }
                isPaused = true;
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = false;
                handler.sendMessage(msg);
            } else {
                isPaused = false;
                mMediaPlayer.start();
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        } else {
            // The new track only starts once onPrepared runs.
            startUrl(url);
            isPaused = false;
        }
    }

    /**
     * Records url even when startUrl returned early or failed.
     */
    public void start(String url) {
        startUrl(url);
        this.url = url;
    }

    /**
     * reset returns the reused player to its idle state so a new data source can be set. url is
     * only updated once setDataSource succeeds, so after an IOException the old URL stays.
     */
    private void startUrl(String url) {
        if (mMediaPlayer == null)
            return;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            this.url = url;
            // Prepares asynchronously; onPrepared then starts playback.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void seekTo(int progress) {
        mMediaPlayer.seekTo(progress);
    }


    /**
     * Does nothing unless the player is playing, so a paused track is not stopped. Clearing url
     * makes the next playOrPause load the track afresh.
     */
    public void stop() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = false;
            handler.sendMessage(msg);
            isPaused = false;
            url = null;
            if (managerUtils.getPlayingType() != PlayManagerUtils.PlayingType.SCENIC) {
                managerUtils.getCurrentSpotBean().setPlay(false);
                managerUtils.notifyDataSetChanged();
            }
        }

    }

    /**
     * Does the same as the pause branch of playOrPause, and does nothing when the player is not
     * playing.
     */
    public void pause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (managerUtils.getPlayingType() != PlayManagerUtils.PlayingType.SCENIC) {
                SpotData.PageBean.ListBean bean = managerUtils.getCurrentSpotBean();
                if (bean != null) {
                    bean.setPlay(false);
                }
            }
            isPaused = true;
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = false;
            handler.sendMessage(msg);
        }
    }


    /**
     * Ends the polling thread and drops its pending progress ticks first, so neither asks the
     * released player whether it plays.
     */
    public void release() {
        timerThread.interrupt();
        try {
            // Waits until the loop has exited, so no tick can be posted after removeMessages has
            // cleared the queue.
            timerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.removeMessages(3);
        mMediaPlayer.release();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }


    /**
     * Resets the finished bean's play flag and seek position to 0, then posts message 5. Under
     * SPOT_LIST the finished spot bean is also handed to startOrder.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        isPaused = false;
        Message msg = handler.obtainMessage();

        msg.what = 5;
        switch (managerUtils.getPlayingType()) {
            case SPOT_LIST:
                managerUtils.getCurrentSpotBean().setPlay(false);
                managerUtils.getCurrentSpotBean().setSeekTo(0);
                handler.sendMessage(msg);
                managerUtils.startOrder(managerUtils.getCurrentSpotBean());
                managerUtils.notifyDataSetChanged();
                break;
            case SPOT:
                managerUtils.getCurrentSpotBean().setPlay(false);
                managerUtils.getCurrentSpotBean().setSeekTo(0);
                managerUtils.notifyDataSetChanged();
                handler.sendMessage(msg);
                break;
            case SCENIC:
                PlayManagerUtils.getInstance().getSceneryBean().setPlay(false);
                PlayManagerUtils.getInstance().getSceneryBean().setSeekTo(0);
                handler.sendMessage(msg);
                break;
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback, caches the duration for getDuration and posts message 4 with true.
        mp.start();
        duration = mp.getDuration();
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = true;
        handler.sendMessage(msg);
    }

    /**
     * Callbacks run on the main thread; after a track completes, onPlayChange(false) comes before
     * onFinish.
     */
    public interface AudioListener {
        void onGetDuration(int duration);

        void onPlayChange(boolean isPlaying,
                          SpotData.PageBean.ListBean spotBean,
                          DistrictDetailData.SceneryBean sceneryBean);

        void onPlayProgressUpdate(int position, int duration);

        void onFinish(SpotData.PageBean.ListBean spotBean,
                      DistrictDetailData.SceneryBean sceneryBean);
    }

    /**
     * Polls every 30 ms and posts position only while playing, until release interrupts it.
     */
    private class TimerThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    // Called from this background thread, not from the main thread.
                    if (mMediaPlayer.isPlaying()) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        currentPosition = mMediaPlayer.getCurrentPosition();
                        msg.obj = currentPosition;
                        handler.sendMessage(msg);
                    }
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    return;
                }

            }
        }
    }

    /**
     * Returned from onBind, so each bound client gets this same service object.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }


}
