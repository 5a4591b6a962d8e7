/*
 * Shows recordings as rows with a play toggle and a more button, and keeps at most one row marked
 * as playing. A play tap flips that row, clears all the others, redraws, then tells the context. A
 * more tap only reports the position. Playback itself is left to the context.
 */
package com.garteto.piano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of recordings; the context must implement playStateListener. At most one row plays.
 */
public class RecordingListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PianoRecordingListBean> mList;
    private playStateListener mListener;

    public RecordingListAdapter(Context context, ArrayList<PianoRecordingListBean> list) {
        mContext = context;
        mList = list;
        // Cast once here, so a context without playStateListener fails as soon as the adapter is
        // built.
        mListener = (playStateListener) context;
    }

    /** Every row back to idle. */
    public void setDefault() {
        // Does not redraw; callers must call notifyDataSetChanged afterwards.
        for (PianoRecordingListBean bean : mList) {
            bean.setPlaying(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recording_list, parent, false);
        }
        final PianoRecordingListBean bean = mList.get(position);
        ImageView ivPlay = convertView.findViewById(R.id.ivPlay);
        ImageView ivMore = convertView.findViewById(R.id.ivMore);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(bean.getDate());
        ivPlay.setImageResource(bean.isPlaying() ? R.drawable.four_icon_playing : bean.getPlayIcon());
        ivMore.setImageResource(bean.getMoreIcon());
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before setDefault, which would otherwise reset it. Example: row 2 is
                // playing and row 4 is tapped, so all rows are cleared, row 4 is set and
                // playState(true, 4) is sent. Tapping row 4 again gives play false, all rows stay
                // idle and playState(false, 4) is sent.
                boolean play = !bean.isPlaying();
                setDefault();
                bean.setPlaying(play);
                // The redraw is requested before the callback, so the icons already match when the
                // context reacts.
                notifyDataSetChanged();
                mListener.playState(play, position);
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.editClick(position);
            }
        });
        return convertView;
    }

    public interface playStateListener {
        void playState(boolean isPlay, int position);

        void editClick(int position);
    }
}
