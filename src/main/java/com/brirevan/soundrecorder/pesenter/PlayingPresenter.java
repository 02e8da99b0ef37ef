/*
 * Controls playback on the playing screen. One MediaPlayer plays a file by path, and an 80 ms
 * timer on the main thread sends the elapsed time and, one per tick, the stored amplitude values
 * to the view. When preparation finishes, playback and the timer start, and the record matching
 * the file path is fetched so its amplitude bytes become the list that the timer and seeking step
 * through. curAmplitude is the shared cursor into that list: completion resets it and seeking
 * moves it to match the new position. Delete and rename find the record by path and then chain the
 * model call.
 */
package com.brirevan.soundrecorder.pesenter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.interfaces.PlayingView;
import com.brirevan.soundrecorder.model.ListModelImpl;
import com.brirevan.soundrecorder.utils.Utils;
import com.brirevan.soundrecorder.view.PlayingActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayingPresenter extends MvpPresenter<PlayingView> {
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private Subscription timeSubscription;
    private String path;
    private static final String TAG = "PlayingPresenter";
    /**
     * Holds the amplitude values decoded from the record. It stays null until the lookup in
     * uploadAnimation returns, and until then the timer and seeking skip all amplitude work.
     */
    private List<Integer> list;
    private int curAmplitude = 0;// 当前振幅索引
    public static final int PLAY = 0; // 播放
    public static final int PAUSE = 1; // 播放暂停
    private MediaMetadataRetriever retriever;

    public PlayingPresenter(Context context) {
        this.mContext = context;
        this.mediaPlayer = new MediaPlayer();
        // When playback ends, the timer is cancelled and the cursor is rewound, so a replay draws
        // amplitudes from the start. The rewind happens only while a view is attached.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopAnimation();
                if (getView() != null) {
                    getView().refreshButton(PAUSE);
                    curAmplitude = 0;
                }
            }
        });
        retriever = new MediaMetadataRetriever();
    }

    public void playMusic(String path) {
        try {
            this.path = path;
            // reset returns the player to its idle state, so a new data source can be set even
            // after an earlier file was played.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();// 准备播放音频
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts only in this callback, because prepareAsync returns before
                    // the player is ready.
                    mediaPlayer.start();
                    refreshAnimation();
                    // The amplitudes are requested after playback starts, so the first ticks may
                    // find list still null and update only the time.
                    uploadAnimation();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadAnimation() {
        ListModelImpl.getInstance(mContext).queryFirst("filePath", path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DbRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(DbRecord dbRecord) {
                        // onError is empty, so if the lookup fails, list keeps its previous value
                        // and nothing is drawn from it.
                        list = Utils.byteArrayToIntList(dbRecord.getAmplitudes());
                        if (getView() != null) {
                            getView().refreshAmplitude(list);
                        }
                    }
                });
    }

    public void pauseMusic() {
        mediaPlayer.pause();
        stopAnimation();
    }

    public void resumeMusic() {
        mediaPlayer.start();
        refreshAnimation();
    }

    public void stopMusic() {
        mediaPlayer.stop();
        stopAnimation();
    }

    /**
     * Both native objects are released, and mediaPlayer is never recreated, so this presenter
     * cannot play again afterwards.
     */
    public void release() {
        mediaPlayer.release();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No observeOn is applied, so the log callbacks run on the model's io thread. The chained
     * delete removes both the file and the row.
     */
    public void delete(String path) {
        ListModelImpl.getInstance(mContext).queryFirst("filePath", path)
                .doOnError(throwable -> LogUtil.e(TAG, throwable.getMessage()))
                .flatMap(dbRecord -> ListModelImpl.getInstance(mContext).delete(dbRecord))
                .subscribe(isDeleteSucceeded -> LogUtil.d(TAG, "Delete result: " + isDeleteSucceeded),
                        throwable -> LogUtil.e(TAG, throwable.getMessage()));
    }

    /**
     * The found record is renamed in memory and written back. The view is not refreshed here.
     */
    public void rename(String newName, String path) {
        ListModelImpl.getInstance(mContext).queryFirst("filePath", path)
                .flatMap(dbRecord -> {
                    dbRecord.setFileName(newName);
                    return ListModelImpl.getInstance(mContext).update(dbRecord);
                }).subscribe(isUpdateSucceeded -> LogUtil.d(TAG, "update result: " + isUpdateSucceeded),
                throwable -> LogUtil.e(TAG, throwable.getMessage()));
    }

    private void refreshAnimation() {
        // takeUntil passes the tick that meets its condition and then completes, so the timer
        // stops by itself once the player pauses or stops. The subscription is kept so that
        // stopAnimation can cancel it sooner.
        timeSubscription = Observable.interval(80, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(l -> mediaPlayer == null || !mediaPlayer.isPlaying())
                .subscribe(l -> {
                    if (getView() != null) {
                        getView().refreshTime(Utils.getTimeFormat(mediaPlayer.getCurrentPosition() / 1000));
                        // Each tick advances the cursor by one, so amplitudes appear one per 80
                        // ms, whatever the player's actual position.
                        if (list != null && curAmplitude < list.size() && curAmplitude >= 0) {
                            getView().addAmplitude(list.get(curAmplitude), curAmplitude);
                            curAmplitude++;
                        }
                    }
                }, error -> {
                    LogUtil.e(TAG, "Error occurred: " + error.getMessage());
                });
        if (getView() != null) {
            getView().refreshButton(PLAY);
        }
    }

    private void stopAnimation() {
        if (timeSubscription != null && !timeSubscription.isUnsubscribed()) {
            timeSubscription.unsubscribe();
        }
        if (getView() != null) {
            getView().refreshButton(PAUSE);
        }
    }

    /**
     * seekLength counts amplitude entries, and step is the number of milliseconds per entry. For
     * example, a 10000 ms file with 100 entries gives a step of 100. At 2000 ms, a right slide of
     * 5 seeks to 2500 ms and moves the cursor to 2500 × 100 / 10000 = 25.
     */
    public void setSeekTo(int seekState, float seekLength) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Integer division applies here: with more entries than milliseconds of duration, step is
        // 0 and a slide leaves the position unchanged.
        int step = mediaPlayer.getDuration() / list.size();
        if (seekState == PlayingActivity.SLIDE_RIGHT) {
            int seekTo = (int) (mediaPlayer.getCurrentPosition() + seekLength * step);
            int curIndex = (int) (seekTo * ((float) list.size() / mediaPlayer.getDuration()));
            // The computed index is clamped into 0 to size − 1 before it becomes the cursor.
            curAmplitude = curIndex >= list.size() ? list.size() - 1 : curIndex < 0 ? 0 : curIndex;
            if (getView() != null) {
                seekTo = seekTo > mediaPlayer.getDuration() ? mediaPlayer.getDuration() : seekTo;
                getView().refreshTime(Utils.getTimeFormat(seekTo / 1000));
                if (curAmplitude < list.size() && curAmplitude >= 0) {
                    getView().addAmplitude(list.get(curAmplitude), curAmplitude);
                }
            }
            // A target at or past the end is never sent to the player. Only the displayed time is
            // capped at the duration.
            if (seekTo < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(seekTo);
            }
        } else {
            int seekTo = (int) (mediaPlayer.getCurrentPosition() - seekLength * step);
            int curIndex = (int) (seekTo * ((float) list.size() / mediaPlayer.getDuration()));
            curAmplitude = curIndex >= list.size() ? list.size() - 1 : curIndex < 0 ? 0 : curIndex;
            if (getView() != null) {
                // Backward targets are clamped to 0 both for the display and for the player, so
                // sliding past the start lands at the beginning.
                seekTo = seekTo < 0 ? 0 : seekTo;
                getView().refreshTime(Utils.getTimeFormat(seekTo / 1000));
                getView().addAmplitude(list.get(Math.max(curAmplitude, 0)), curAmplitude);
            }
            mediaPlayer.seekTo(Math.max(seekTo, 0));
        }
    }
}
