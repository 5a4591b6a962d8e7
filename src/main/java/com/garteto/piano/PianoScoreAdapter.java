/*
 * Fills the song list from PianoScoreBean rows, one item_piano_score view per row, reusing
 * recycled views. Each row shows the bean's icon, name, star rating and VIP badge, plus two
 * buttons labelled from the bean. Clicks go back to the hosting context with the row's position,
 * so every decision about playing or unlocking is made there.
 */
package com.garteto.piano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Song list rows. The context must implement playStateListener: the practise button calls
 * playClick and the play button playPractice, with the row's position.
 */
public class PianoScoreAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller, since the constructor keeps the reference; changes appear only after
     * notifyDataSetChanged.
     */
    private ArrayList<PianoScoreBean> mList;

    public PianoScoreAdapter(Context context, ArrayList<PianoScoreBean> list) {
        mContext = context;
        mList = list;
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
        // A recycled view still holds the previous row's contents, so every field, the badge
        // visibility and both listeners are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_piano_score, parent, false);
        }
        PianoScoreBean bean = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((RatingBar) convertView.findViewById(R.id.rb_star)).setRating(bean.getStar());
        // GONE rather than INVISIBLE, so a non-VIP row leaves no gap.
        convertView.findViewById(R.id.tv_vip).setVisibility(bean.isVIP() ? View.VISIBLE : View.GONE);
        Button practise = convertView.findViewById(R.id.btn_practise);
        practise.setText(bean.getPractiseText());
        // The context is cast at click time, so a context lacking playStateListener fails only
        // when a button is pressed.
        practise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((playStateListener) mContext).playClick(position);
            }
        });
        Button play = convertView.findViewById(R.id.btn_play);
        play.setText(bean.getPlayText());
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((playStateListener) mContext).playPractice(position);
            }
        });
        return convertView;
    }

    public interface playStateListener {
        void playState(boolean isPlaying, int position);

        void playClick(int position);

        void playPractice(int position);
    }
}
