/*
 * Shows a list of DbRecord entries in a RecyclerView, one inflated item_record row each, with
 * name, creation time and recording length. The list is kept by reference, so getItemCount and
 * onBindViewHolder read whatever the caller's list holds at that moment. Taps and long presses on
 * a row's AppLinearLayoutForSlide are passed on as the row position to the listeners set through
 * the two setters. With no listener set, the gesture is dropped.
 */
package com.brirevan.soundrecorder.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.view.widget.AppLinearLayoutForSlide;

import java.util.List;

public class RecordingsFileAdapter extends RecyclerView.Adapter<RecordingsFileAdapter.ViewHolder>{

    private static final String TAG = "RecordingsFileAdapter";
    /**
     * Not copied: the caller's list is the adapter's data source, so changes to it only appear
     * after RecyclerView is notified.
     */
    private List<DbRecord> recordingsList;
    private final LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public RecordingsFileAdapter(Context context, List<DbRecord> recordingsList) {
        this.recordingsList = recordingsList;
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_record, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both handlers below capture this position value, so every rebind replaces them with
        // handlers for the row's current index.
        DbRecord recording = recordingsList.get(position);
        String fileName = recording.getFileName();
        String createTime = recording.getCreateTime();
        String recordingTime = recording.getRecordingTime();

        holder.fileName.setText(fileName);
        holder.fileCreateTime.setText(createTime);
        holder.fileRecordTime.setText(recordingTime);
        //设置item的点击事件
        holder.layoutRecordItem.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        //设置长按监听
        holder.layoutRecordItem.setOnLongClickListener(view -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(position);
            }
            //返回true表示已消费长按事件，不再响应普通点击
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Counted straight from the shared list, so it must match what RecyclerView was last
        // notified about.
        return recordingsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppLinearLayoutForSlide layoutRecordItem;
        TextView fileName;
        TextView fileCreateTime;
        TextView fileRecordTime;


        /**
         * viewType is accepted but not used; every row is inflated from the same layout.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            layoutRecordItem = view.findViewById(R.id.layout_record_item);
            fileName = view.findViewById(R.id.tv_record_name);
            fileCreateTime = view.findViewById(R.id.tv_create_time);
            fileRecordTime = view.findViewById(R.id.tv_record_time);
        }
    }

    /**
     * Receives the index into the list of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
