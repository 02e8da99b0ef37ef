/*
 * Plays one recording named by the launching Intent and lets the user scrub through it, pause it,
 * rename or delete it, and change the music volume. onCreate runs initData first to read the path,
 * the name and the current volume level, then runs initView. initView wires up the controls and
 * ends by asking the presenter to start playback. The presenter reports back through refreshTime,
 * addAmplitude, refreshAmplitude and refreshButton, which update the clock, the waveform seek bar
 * and the play icon. A volume panel slides in on demand, and a shared runnable hides it again 3
 * seconds after the last interaction.
 */
package com.brirevan.soundrecorder.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.architecture.mvp.BaseActivity;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.interfaces.PlayingView;
import com.brirevan.soundrecorder.pesenter.PlayingPresenter;
import com.brirevan.soundrecorder.utils.SoftKeyboardUtils;
import com.brirevan.soundrecorder.utils.Utils;
import com.brirevan.soundrecorder.view.widget.AudioSeekBar;
import com.brirevan.soundrecorder.view.widget.DeleteElementDialog;
import com.brirevan.soundrecorder.view.widget.VolumeBarView;
import com.brirevan.ui.widget.button.DoubleFlatButton;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;
import com.brirevan.ui.widget.util.DialogUtil;
import com.brirevan.ui.widget.util.TypedValueCompat;
import com.brirevan.utils.system.WatchModelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayingActivity extends BaseActivity<PlayingView, PlayingPresenter> implements PlayingView {

  private static final String TAG = "PlayingActivity";
  /**
   * Direction codes that the seek bar drag handler passes to presenter.setSeekTo.
   */
  public static final int SLIDE_RIGHT = 0;
  public static final int SLIDE_LEFT = 1;
  private List<Integer> amplitudes;
  private ImageView ivMusicStatus;
  private ImageView ivMusicSound;
  private VolumeBarView volumeBarView;
  private TextView tvMusicTime;
  private TextView tvMusicName;
  EditText mSubNameEt;
  private String musicPath;
  private String playTime;
  private AudioSeekBar audioSeekBar;
  /**
   * Drag distance in pixels per seek unit, and also the distance a drag must exceed before it
   * seeks.
   */
  private static final float MIN_DISTANCE = 8.42f;
  String musicName;
  /**
   * Starts as true because initView begins playback; refreshButton keeps it in line with the
   * presenter's state.
   */
  private boolean playStatus = true;
  /**
   * Panel offset in dip that keeps the volume controls out of view while they are hidden.
   */
  private static final float VOLUME_PANEL_HIDDEN_OFFSET = -100F;
  private ImageView ivSubtract;
  private ImageView ivAdd;
  private FrameLayout llSound;
  private ImageView ivMore;
  /**
   * Volume step from 0 to 4, kept in that range by the minus and plus buttons. The bar shows it at
   * 0.25 per step.
   */
  private int curVolumeLevel;
  private AudioManager audioManager;
  private int currentVolume;
  private int maxVolume;

  private int downX;
  private int upX;
  private Handler handler;
  /**
   * Minimum gap in ms between accepted play/pause taps.
   */
  private static final int LIMIT_PLAYING_TIME = 500;
  private long clickTime;

  ViewPropertyAnimator showVolumeAnimator;
  ViewPropertyAnimator dismissVolumeAnimator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playing);
    initData();
    initView();
  }

  @Override
  public void initView() {
    LinearLayout ll_view = findViewById(R.id.ll_parent);
    tvMusicName = findViewById(R.id.tv_playing_name);
    tvMusicName.setText(musicName);
    // The rename box is created in code and added to the parent layout. It is single-line and has
    // no visible cursor.
    mSubNameEt = new EditText(this);
    mSubNameEt.setSingleLine();
    mSubNameEt.setCursorVisible(false);
    ll_view.addView(mSubNameEt);
    tvMusicName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the title loads the current name into the rename box, puts the cursor at its end
        // and raises the keyboard.
        mSubNameEt.setText(musicName);
        mSubNameEt.setSelection(musicName.length());
        SoftKeyboardUtils.show(mSubNameEt);
      }
    });
    mSubNameEt.setOnKeyListener((v, keyCode, event) -> {
      String newName = mSubNameEt.getText().toString().trim();
      // Commits only on Enter with a non-empty trimmed name that differs from musicName. musicName
      // is updated right after the rename, so the Enter key-up compares equal and returns false,
      // and one press renames only once.
      if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(newName)
          && !Objects.equals(newName, musicName)) {
        LogUtil.d(TAG, "newName :" + newName + ",musicName :" + musicName);
        presenter.rename(newName, musicPath);
        musicName = newName;
        tvMusicName.setText(newName);
        return true;
      } else {
        return false;
      }
    });
    tvMusicTime = findViewById(R.id.tv_playing_time);
    ivMore = findViewById(R.id.iv_playing_more);
    ivMore.setOnClickListener(v -> {
      Animation scaleAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.click_scale_zoom);
      scaleAnimation.setInterpolator(new PathInterpolator(.2f, 0f, 0f, 1));
      v.startAnimation(scaleAnimation);
      showOptions();
    });
    audioSeekBar = findViewById(R.id.asb_view);
    audioSeekBar.setOnTouchListener((v, event) -> {
      int action = event.getAction();
      switch (action) {
        // Touching the bar pauses playback and records where the drag starts.
        case MotionEvent.ACTION_DOWN:
          downX = (int) event.getX();
          presenter.pauseMusic();
          break;
        case MotionEvent.ACTION_MOVE:
          upX = (int) event.getX();
          // Measures the displacement since the last seek, because downX is moved to upX only when
          // a move seeks.
          float moveDistance = downX - upX;
          LogUtil.d(TAG, "downX :" + downX + ",upX :" + upX);
          // A 25 px step gives 25 / 8.42 ≈ 2.97 for setSeekTo. Steps of 8.42 px or less add up
          // until they pass it.
          if (Math.abs(moveDistance) > MIN_DISTANCE) {
            // When x decreases the handler sends SLIDE_RIGHT, and when x increases it sends
            // SLIDE_LEFT, each with the step count.
            if (downX > upX) {
              presenter.setSeekTo(SLIDE_RIGHT, Math.abs(moveDistance / MIN_DISTANCE));
            } else {
              presenter.setSeekTo(SLIDE_LEFT, Math.abs(moveDistance / MIN_DISTANCE));
            }
            downX = upX;
          }
          break;
        default:
          break;
      }
      // Every event is consumed, so this handler receives the whole gesture. Up, cancel and other
      // actions fall to default and do nothing here.
      return true;

    });
    ivMusicStatus = findViewById(R.id.iv_playing_status);
    ivMusicStatus.setOnClickListener(v -> {
      // Taps within 500 ms of the last accepted tap are ignored. For example, if a tap is accepted
      // at 1000 ms, a tap at 1300 ms returns here, while one at 1600 ms toggles playback.
      if (System.currentTimeMillis() - clickTime < LIMIT_PLAYING_TIME) {
        return;
      }
      Animation scaleAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.click_scale_zoom);
      scaleAnimation.setInterpolator(new PathInterpolator(.2f, 0f, 0f, 1));
      v.startAnimation(scaleAnimation);
      clickTime = System.currentTimeMillis();
      // The icon and the flag change together with the presenter call. refreshButton sets the same
      // icon and flag pairs when the presenter reports a state.
      if (!playStatus) {
        ivMusicStatus.setImageResource(R.drawable.ic_pause);
        playStatus = true;
        presenter.resumeMusic();
        LogUtil.d(TAG, "resumePlaying");
      } else {
        ivMusicStatus.setImageResource(R.drawable.ic_playing);
        playStatus = false;
        presenter.pauseMusic();
        LogUtil.d(TAG, "pausePlaying");
      }
    });
    ivMusicSound = findViewById(R.id.iv_playing_sound);
    ivMusicSound.setOnClickListener(v -> {
      Animation scaleAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.click_scale_zoom);
      scaleAnimation.setInterpolator(new PathInterpolator(.2f, 0f, 0f, 1));
      v.startAnimation(scaleAnimation);
      showVolumeSeekBar();
    });

    llSound = findViewById(R.id.fl_sound);
    // The panel starts shifted up by the hidden offset, and showVolumeSeekBar slides it down to 0.
    llSound.setTranslationY(TypedValueCompat.applyDimensionDip(VOLUME_PANEL_HIDDEN_OFFSET));

    volumeBarView = findViewById(R.id.vb_progress);
    // For example, level 3 fills the bar to 0.75.
    volumeBarView.volumeControls(0.25f * curVolumeLevel);
    ivSubtract = findViewById(R.id.iv_volume_subtract);
    ivSubtract.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each press restarts the 3 s hide timer, even when the level is already at its limit and
        // the press changes nothing.
        handler.removeCallbacks(hideSeekBarRunnable);
        handler.postDelayed(hideSeekBarRunnable, 3000);
        if (curVolumeLevel == 0) {
          return;
        }
        curVolumeLevel--;
        // Utils converts the 0–4 level into a stream volume value. Flag 0 sets the volume without
        // showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Utils.getVolumeValue(curVolumeLevel), 0);
        volumeBarView.volumeControls(0.25f * curVolumeLevel);
      }
    });
    ivAdd = findViewById(R.id.iv_volume_add);
    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handler.removeCallbacks(hideSeekBarRunnable);
        handler.postDelayed(hideSeekBarRunnable, 3000);
        if (curVolumeLevel == 4) {
          return;
        }
        curVolumeLevel++;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Utils.getVolumeValue(curVolumeLevel), 0);
        volumeBarView.volumeControls(0.25f * curVolumeLevel);
      }
    });
    // Playback starts last, after every view that the presenter's callbacks touch has been found.
    presenter.playMusic(musicPath);
  }

  private void showOptions() {
    DeleteElementDialog dialog = new DeleteElementDialog(this);
    // Rename closes the menu first and raises the keyboard 50 ms later; delete opens the
    // confirmation dialog.
    dialog.setListener(view -> {
      dialog.dismiss();
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          mSubNameEt.setText(musicName);
          mSubNameEt.setSelection(musicName.length());
          SoftKeyboardUtils.show(mSubNameEt);
        }
      }, 50);
    }, view -> {
          showDeleteTip();
          dialog.dismiss();
        }
    );
    dialog.show();
  }

  private void showDeleteTip() {
    DoubleFlatBtnBean doubleFlatBtnBean = new DoubleFlatBtnBean(this, false, getString(R.string.delete_recording_file_tip),
        R.string.cancel, R.string.sure);
    DoubleFlatBtnDialog dialog = DialogUtil.makeDoubleFlatBtnDialog(this, doubleFlatBtnBean);
    DoubleFlatButton flatButton = dialog.getBottomBtn();
    TextView btnCancel = flatButton.getLeftButton();
    LinearLayout rightArea = flatButton.getRightArea();
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "cancel");
        // Cancel only closes the dialog and leaves playback as it is.
        DialogUtil.dismissDialog(dialog);
      }
    });
    rightArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "confirm");
        // Confirm stops playback before deleting the file at musicPath, then closes the screen.
        DialogUtil.dismissDialog(dialog);
        presenter.stopMusic();
        presenter.delete(musicPath);
        finish();
      }
    });
    if (WatchModelUtil.isZhanxun()) {
      dialog.setWholeBackgroud(R.color.color_black);
    }

    DialogUtil.showDialog(dialog);
  }

  @Override
  public void initData() {
    Intent intent = getIntent();
    musicPath = intent.getStringExtra(Constant.PLAYING_PATH);
    musicName = intent.getStringExtra(Constant.PLAYING_NAME);
    playTime = intent.getStringExtra(Constant.PLAYING_TIME);
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    curVolumeLevel = Utils.getVolumeLevel(currentVolume);
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    handler = new Handler();
    // Shared by the timers in showVolumeSeekBar and the volume buttons, so removeCallbacks can
    // cancel a pending hide.
    hideSeekBarRunnable = new Runnable() {
      @Override
      public void run() {
        hideSeekBar();
      }
    };
    amplitudes = new ArrayList<>();
  }

  /**
   * Fades out and moves to VOLUME_PANEL_HIDDEN_OFFSET dip over 200 ms. Alpha is forced to 1
   * first, so the fade always starts from fully visible.
   */
  private void hideSeekBar() {
    llSound.setAlpha(1.0f);
    dismissVolumeAnimator = llSound.animate()
        .alpha(0.0f)
        .translationY(TypedValueCompat.applyDimensionDip(VOLUME_PANEL_HIDDEN_OFFSET))
        .setInterpolator(new LinearInterpolator())
        .setDuration(200);
    dismissVolumeAnimator.start();
  }

  /**
   * Assigned in initData; it must exist before a show or a volume press posts it.
   */
  private Runnable hideSeekBarRunnable;

  public void showVolumeSeekBar() {
    // Cancels any pending hide and starts the panel fully transparent. It then fades and slides
    // the panel in over 200 ms and schedules the hide for 3 s later.
    handler.removeCallbacks(hideSeekBarRunnable);
    llSound.setAlpha(0.0F);
    showVolumeAnimator = llSound.animate()
        .alpha(1.0f)
        .translationY(0.0F)
        .setInterpolator(new LinearInterpolator())
        .setDuration(200);
    showVolumeAnimator.start();
    handler.postDelayed(hideSeekBarRunnable, 3000);

  }

  @Override
  public void refreshTime(String time) {
    tvMusicTime.setText(time);
  }

  @Override
  public void addAmplitude(int amplitude, int curProgress) {
    LogUtil.d(TAG, "level :" + amplitude);
    audioSeekBar.addAmplitude(amplitude, curProgress);
  }

  @Override
  public void refreshAmplitude(List<Integer> amplitudes) {
    // Passes a whole list of levels to the seek bar, whereas addAmplitude adds one level together
    // with its progress.
    audioSeekBar.addAmplitude(amplitudes);
  }

  @Override
  public void refreshButton(int playState) {
    // Any state other than PAUSE is treated as playing.
    if (playState == PlayingPresenter.PAUSE) {
      ivMusicStatus.setImageResource(R.drawable.ic_playing);
      playStatus = false;
      LogUtil.d(TAG, "play stop");
    } else {
      ivMusicStatus.setImageResource(R.drawable.ic_pause);
      playStatus = true;
      LogUtil.d(TAG, "play start");
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops playback whenever the screen is destroyed, including after a delete confirm that
    // already stopped it, then frees the media player and retriever.
    presenter.stopMusic();
    presenter.release();
  }

  @Override
  public PlayingPresenter createPresenter() {
    return new PlayingPresenter(this);
  }
}
