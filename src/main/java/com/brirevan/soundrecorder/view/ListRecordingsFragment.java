/*
 * Shows the saved recordings in a swipeable list, in the reverse of the order the presenter
 * supplies. A tap opens playback, a long press opens a rename-or-delete menu, and a swipe opens a
 * delete confirmation. The presenter's loadFile answers through load, which refills the list
 * shared with the adapter and switches between the list and the empty placeholder. refresh runs on
 * every resume and after some dialog actions. The dbRecord field carries the record picked by the
 * last tap, long press or swipe into the dialogs and the rename box. When the fragment arguments
 * hold a query type, each load also scrolls to the matching title.
 */
package com.brirevan.soundrecorder.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirevan.architecture.mvp.BaseFragment;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.MainActivity;
import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.data.BehaviorEvent;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.interfaces.ListRecordingsView;
import com.brirevan.soundrecorder.pesenter.ListRecordingsPresenter;
import com.brirevan.soundrecorder.utils.SoftKeyboardUtils;
import com.brirevan.soundrecorder.view.adapter.RecordingsFileAdapter;
import com.brirevan.soundrecorder.view.widget.DeleteElementDialog;
import com.brirevan.soundrecorder.view.widget.SlideItemListView;
import com.brirevan.ui.widget.button.DoubleFlatButton;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;
import com.brirevan.ui.widget.util.DialogUtil;
import com.brirevan.utils.system.WatchModelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ListRecordingsFragment extends BaseFragment<ListRecordingsView, ListRecordingsPresenter>
    implements ListRecordingsView {

  private static final String TAG = "ListRecordingsFragment";
  private static final int DEFAULT_DEAL_TYPE = 0;
  /**
   * Sentinel meaning no title matched in onQueryItem; real indexes start at 0.
   */
  private static final int DEFAULT_SCROLL_INDEX = -1;
  private LinearLayoutManager linearLayoutManager;
  private RecordingsFileAdapter adapter;
  private List<DbRecord> recordingsList;
  /**
   * Record chosen by the latest tap, long press or swipe. showDeleteTip's confirm button and
   * initEtRename both read it, so it must be set before they run.
   */
  private DbRecord dbRecord;
  private LinearLayout llFileNull;
  private EditText et_rename;
  private LinearLayout linearLayout;
  private SlideItemListView recyclerView;
  /**
   * A swipe selects the record at that position, opens the delete confirmation and reloads the
   * list at once, without waiting for the user's answer.
   */
  private SlideItemListView.RemoveListener removeListener = new SlideItemListView.RemoveListener() {
    @Override
    public void removeItem(int position) {
      dbRecord = recordingsList.get(position);
      showDeleteTip();
      refresh();
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_recordings, container, false);
    recyclerView = view.findViewById(R.id.file_list);
    linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    llFileNull = view.findViewById(R.id.ll_list_null);
    et_rename = view.findViewById(R.id.et_rename);
    // initData must run before initView, because initView registers listeners on the adapter that
    // initData creates. Both need the list view found above.
    initData();
    initView();
    return view;
  }

  @Override
  public void initView() {
    adapter.setOnItemClickListener(new RecordingsFileAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        dbRecord = recordingsList.get(position);
        presenter.startPlayingActivity(getContext(), dbRecord);
      }
    });
    adapter.setOnItemLongClickListener(new RecordingsFileAdapter.OnItemLongClickListener() {
      @Override
      public void onItemLongClick(int position) {
        dbRecord = recordingsList.get(position);
        showOptions();
      }
    });
  }

  private void showOptions() {
    // The first listener starts renaming and the second opens the delete confirmation; each also
    // closes this menu.
    DeleteElementDialog dialog = new DeleteElementDialog(requireContext());
    dialog.setListener(view -> {
      // initEtRename runs 300 ms later, after this menu has been dismissed. The Handler is built
      // here on the UI thread and posts back to it.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          initEtRename();
        }
      }, 300);
      BehaviorEvent.operationEvent(getContext(), Constant.RENAME_RECORD);
      dialog.dismiss();
    }, view -> {
      showDeleteTip();
      dialog.dismiss();
    });
    dialog.show();
  }

  private void showDeleteTip() {
    DoubleFlatBtnBean doubleFlatBtnBean = new DoubleFlatBtnBean(getContext(), false, getString(R.string.delete_recording_file_tip),
        R.string.cancel, R.string.sure);
    DoubleFlatBtnDialog dialog = DialogUtil.makeDoubleFlatBtnDialog(getContext(), doubleFlatBtnBean);
    DoubleFlatButton flatButton = dialog.getBottomBtn();
    TextView btnCancel = flatButton.getLeftButton();
    LinearLayout rightArea = flatButton.getRightArea();
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "cancel");
        // Cancel reloads the list, and when records remain, load resets the list view's swipe
        // state.
        refresh();
        DialogUtil.dismissDialog(dialog);
      }
    });
    rightArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "confirm");
        // Confirm deletes the currently selected dbRecord through the presenter.
        presenter.deleteFile(dbRecord);
        DialogUtil.dismissDialog(dialog);
      }
    });
    // Uses a black background for the whole dialog when WatchModelUtil.isZhanxun() returns true.
    if (WatchModelUtil.isZhanxun()) {
      dialog.setWholeBackgroud(R.color.color_black);
    }

    DialogUtil.showDialog(dialog);
  }

  /**
   * Fills the rename box with the selected name, puts the cursor at its end and raises the
   * keyboard, then waits for Enter to commit the rename.
   */
  final void initEtRename() {
    et_rename.setText(dbRecord.getFileName());
    SoftKeyboardUtils.show(et_rename);
    et_rename.setSelection(et_rename.getText().length());
    et_rename.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        String newName = et_rename.getText().toString().trim();
        // Renames only on Enter with a non-empty trimmed name that differs from the current one.
        // dbRecord takes the new name before the presenter is told, so the Enter key-up then sees
        // an equal name and returns false, and one press renames only once. Every other key
        // returns false and reaches the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(newName)
            && !Objects.equals(newName, dbRecord.getFileName())) {
          dbRecord.setFileName(newName);
          presenter.nameChange(dbRecord);
          return true;
        } else {
          return false;
        }
      }
    });
  }

  @Override
  public void initData() {
    // This instance is the one passed to the adapter below, so load fills it in place rather than
    // replacing it.
    recordingsList = new ArrayList<>();
    adapter = new RecordingsFileAdapter(getContext(), recordingsList);
    recyclerView.setAdapter(adapter);
    recyclerView.setRemoveListener(removeListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    refresh();
  }

  @Override
  public ListRecordingsPresenter createPresenter() {
    return new ListRecordingsPresenter(getContext());
  }

  @Override
  public void load(List<DbRecord> recordingsList) {
    // On an empty result only the placeholder is shown, and the held list is left unchanged.
    if (recordingsList.isEmpty()) {
      LogUtil.d(TAG, "isEmpty() : ");
      llFileNull.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      this.recordingsList.clear();
      // Reverses the caller's list in place before copying it, so rows appear in the opposite
      // order to the presenter's. For example, [a, b, c] is displayed as c, b, a.
      Collections.reverse(recordingsList);
      this.recordingsList.addAll(recordingsList);
      LogUtil.d(TAG, "recordingsList : " + this.recordingsList);
      llFileNull.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      recyclerView.resetView();
      adapter.notifyDataSetChanged();
    }

    // The arguments stay with the fragment, so this dispatch runs again on every load, including
    // the one on each resume.
    Bundle bundle = getArguments();
    if (bundle != null) {

      String recordTitleName = bundle.getString(Constant.KEY_RECORD_TITLE_NAME, "");
      int dealType = bundle.getInt(Constant.KEY_DEAL_RECORD, DEFAULT_DEAL_TYPE);
      LogUtil.d(TAG, "initData dealType : " + dealType);
      switch (dealType) {
        case MainActivity.QUERY_RECORDER:
          onQueryItem(recordTitleName);
          break;
        case MainActivity.DELETE_RECORDER:
          onDeleteItem(recordTitleName);
          break;
        default:
          LogUtil.d(TAG, "initData dealType error");
      }
    }
  }

  @Override
  public void refresh() {
    presenter.loadFile();
  }

  public void onQueryItem(String recordTitleName) {
    LogUtil.d(TAG, "onQueryItem : " + recordTitleName);
    // An empty or null title does nothing.
    if (TextUtils.isEmpty(recordTitleName)) {
      return;
    }
    int scrollIndex = DEFAULT_SCROLL_INDEX;
    // The first pass looks for an exact title. For example, the query Meeting over [Meeting 2,
    // Meeting] picks index 1.
    for (int i = 0; i < recordingsList.size(); i++) {
      if (recordingsList.get(i).getFileName().equals(recordTitleName)) {
        scrollIndex = i;
        break;
      }
    }
    // Only if nothing matched exactly, the second pass takes the first title that contains the
    // query or is contained in it. The query Meet over [Meeting 2, Meeting] picks index 0.
    if (scrollIndex == DEFAULT_SCROLL_INDEX) {
      for (int i = 0; i < recordingsList.size(); i++) {
        if (recordingsList.get(i).getFileName().contains(recordTitleName) || recordTitleName
            .contains(recordingsList.get(i).getFileName())) {
          scrollIndex = i;
          break;
        }
      }
    }
    LogUtil.d(TAG, "onQueryItem index : " + scrollIndex);
    if (linearLayoutManager != null && scrollIndex != DEFAULT_SCROLL_INDEX) {
      // An offset of 0 puts the matched row at the top of the list.
      linearLayoutManager.scrollToPositionWithOffset(scrollIndex, 0);
    }
  }

  /**
   * Logs the requested title; load calls this for the DELETE_RECORDER deal type.
   */
  public void onDeleteItem(String recordTitleName) {
    LogUtil.d(TAG, "onDeleteItem : " + recordTitleName);
  }
}
