package com.garteto.piano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garteto.piano.Config;
import com.garteto.piano.LearnSongInfo;
import com.garteto.piano.R;
import com.garteto.piano.entity.AutoPlayEntity;
import com.garteto.piano.entity.Piano;
import com.garteto.piano.entity.PianoKey;
import com.garteto.piano.listener.OnAutoScrollListener;
import com.garteto.piano.listener.OnGetWhiteBlackKey;
import com.garteto.piano.listener.OnLoadAudioListener;
import com.garteto.piano.listener.OnPianoAutoPlayListener;
import com.garteto.piano.listener.OnPianoItemListener;
import com.garteto.piano.listener.OnPianoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The whole keyboard, scrolled within the view's width. Touching a key sounds it, shows it pressed
 * and tells the listeners; falling notes drop in a drop area above it and can be auto-played.
 */
public class PianoView extends View {
    private static final int WHITE_KEY_DP = 60;
    /** Time a falling note takes from the top of the drop area down to the line. */
    private static final long FALL_MS = 1000;
    private static final long PRESS_MS = 200;
    /**
     * The key sounds belong to the application: loaded once per process into one pool that every
     * PianoView plays from; only the view that starts the loading reports it.
     */
    private static Context sApp;
    private static SoundPool sPool;
    private static final int[] sSounds = new int[88];

    private final Piano piano = new Piano();
    private final Paint paint = new Paint();
    private final int[] colors;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<PianoKey> touched = new SparseArray<>();
    private final ArrayList<ImageView> drops = new ArrayList<>();
    private final HashMap<ImageView, Long> dropTimes = new HashMap<>();
    private OnPianoListener pianoListener;
    private OnGetWhiteBlackKey onGetWhiteBlackKey;
    private OnLoadAudioListener loadAudioListener;
    private OnAutoScrollListener autoScrollListener;
    private OnPianoAutoPlayListener autoPlayListener;
    private OnPianoItemListener pianoItemListener;
    private int maxStream = 10;
    private float widthScale = 1;
    private boolean reDraw;
    private int progress;
    private RelativeLayout dropArea;
    private int lineTop;
    private long dropStart;
    /** The latest due time t among the falling notes (see drop). */
    private long lastDue;

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] ids = {R.color.piano_white, R.color.piano_white_pressed, R.color.piano_black, R.color.piano_black_pressed, R.color.piano_border};
        colors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            colors[i] = getResources().getColor(ids[i]);
        }
    }

    public void setPianoListener(OnPianoListener pianoListener) {
        this.pianoListener = pianoListener;
    }

    public void setOnGetWhiteBlackKey(OnGetWhiteBlackKey onGetWhiteBlackKey) {
        this.onGetWhiteBlackKey = onGetWhiteBlackKey;
    }

    public void setLoadAudioListener(OnLoadAudioListener loadAudioListener) {
        this.loadAudioListener = loadAudioListener;
    }

    public void setAutoScrollListener(OnAutoScrollListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
    }

    public void setAutoPlayListener(OnPianoAutoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    public void setOnPianoItemListener(OnPianoItemListener pianoItemListener) {
        this.pianoItemListener = pianoItemListener;
    }

    /** Sounds that may play at once; takes effect when the sounds load (first attach in the process). */
    public void setSoundPollMaxStream(int maxStream) {
        this.maxStream = maxStream;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Context app = getContext().getApplicationContext();
        if (sApp == app) {
            return;
        }
        sApp = app;
        final SoundPool pool = sPool = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 0);
        final OnLoadAudioListener listener = loadAudioListener;
        if (listener != null) {
            listener.loadPianoAudioStart();
        }
        new Thread() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    for (PianoKey key : piano.getKeys()) {
                        sSounds[key.getNote() - 21] = pool.load(app, app.getResources().getIdentifier(key.getSoundName(), "raw", app.getPackageName()), 1);
                        final int loaded = (key.getNote() - 20) * 100 / 88;
                        if (listener != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.loadPianoAudioProgress(loaded);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Exception failure = error;
                if (listener != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                listener.loadPianoAudioFinish();
                            } else {
                                listener.loadPianoAudioError(failure);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /** Lays the keys out again at the next layout (e.g. after the view's height changed). */
    public void setReDraw(boolean reDraw) {
        this.reDraw = reDraw;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || reDraw) {
            reDraw = false;
            layoutKeys();
        }
    }

    private void layoutKeys() {
        piano.layout(whiteKeyWidth(), getHeight());
        scroll(progress);
        if (onGetWhiteBlackKey != null) {
            onGetWhiteBlackKey.getWhiteBlackKey(piano.getWhitePianoKeys(), piano.getBlackPianoKeys());
        }
        if (pianoListener != null) {
            pianoListener.onPianoInitFinish();
        }
        invalidate();
    }

    /** Key width relative to the normal one; a laid-out keyboard is laid out again at once. */
    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        if (getHeight() > 0) {
            layoutKeys();
        }
    }

    private int whiteKeyWidth() {
        return Math.round(WHITE_KEY_DP * getResources().getDisplayMetrics().density * widthScale);
    }

    /** Width of the whole keyboard, px. */
    public int getPianoWidth() {
        return whiteKeyWidth() * Piano.WHITE_KEY_COUNT;
    }

    /** Width of the part shown, px. */
    public int getLayoutWidth() {
        return getWidth();
    }

    /** Scrolls the keyboard, and the drop area with it: 0 shows the left end, 100 the right end. */
    public void scroll(int progress) {
        this.progress = progress;
        int x = (getPianoWidth() - getLayoutWidth()) * progress / 100;
        scrollTo(x, 0);
        if (dropArea != null) {
            dropArea.scrollTo(x, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (List<PianoKey[]> groups : Arrays.asList(piano.getWhitePianoKeys(), piano.getBlackPianoKeys())) {
            for (PianoKey[] keys : groups) {
                for (PianoKey key : keys) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(colors[(key.getType() == Piano.PianoKeyType.WHITE ? 0 : 2) + (key.isPressed() ? 1 : 0)]);
                    canvas.drawRect(key.getAreaOfKey()[0], paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(colors[4]);
                    canvas.drawRect(key.getAreaOfKey()[0], paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                PianoKey key = keyAt((int) event.getX(index) + getScrollX(), (int) event.getY(index));
                if (key != null) {
                    touched.put(id, key);
                    press(key);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                release(touched.get(id));
                touched.remove(id);
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < touched.size(); i++) {
                    release(touched.valueAt(i));
                }
                touched.clear();
                break;
        }
        return true;
    }

    /** Black keys lie over the white ones, so they are hit-tested first. */
    private PianoKey keyAt(int x, int y) {
        for (List<PianoKey[]> groups : Arrays.asList(piano.getBlackPianoKeys(), piano.getWhitePianoKeys())) {
            for (PianoKey[] keys : groups) {
                for (PianoKey key : keys) {
                    if (key.getAreaOfKey()[0].contains(x, y)) {
                        return key;
                    }
                }
            }
        }
        return null;
    }

    private void press(PianoKey key) {
        key.setPressed(true);
        invalidate();
        sPool.play(sSounds[key.getNote() - 21], 1, 1, 1, 0, 1);
        if (pianoListener != null) {
            pianoListener.onPianoClick(key.getType(), key.getVoice(), key.getGroup(), key.getPositionOfGroup(), null);
        }
        if (pianoItemListener != null) {
            pianoItemListener.onPianoItemClick(key);
        }
    }

    private void release(PianoKey key) {
        if (key != null) {
            key.setPressed(false);
            invalidate();
        }
    }

    /**
     * One falling note per note of the song, its tag the note's PianoKey. Each note is due
     * currentBreakTime after the one before.
     */
    public ArrayList<ImageView> getAllImages(ArrayList<AutoPlayEntity> list) {
        ArrayList<ImageView> images = new ArrayList<>();
        dropTimes.clear();
        long time = 0;
        for (AutoPlayEntity entity : list) {
            PianoKey key = piano.getKey(entity.getType(), entity.getGroup(), entity.getPosition());
            ImageView image = new ImageView(getContext());
            image.setImageResource(key.getType() == Piano.PianoKeyType.WHITE ? R.drawable.note_white : R.drawable.note_black);
            image.setTag(key);
            dropTimes.put(image, time += entity.getCurrentBreakTime());
            images.add(image);
        }
        return images;
    }

    /**
     * The area the notes fall in, its left edge at the keyboard's left edge, and the top of the
     * line (in the area's coordinates) that each note reaches when due.
     */
    public void setRlDropArea(RelativeLayout dropArea, int lineTop) {
        this.dropArea = dropArea;
        this.lineTop = lineTop;
        dropArea.scrollTo(getScrollX(), 0);
    }

    /** Drops the notes for autoPlay, which is to be called right after. */
    public void showDrop(List<ImageView> images) {
        drop(images);
    }

    /**
     * Drops the notes for the player to hit; no key is pressed. Like autoPlay it tells the auto-play
     * listener onPianoAutoPlayStart now, and onPianoAutoPlayEnd then onPianoAutoPlayAgain once the
     * last note is past the line.
     */
    public void practice(List<ImageView> images) {
        drop(images);
        if (autoPlayListener != null) {
            autoPlayListener.onPianoAutoPlayStart();
        }
        handler.postAtTime(autoPlayEnd, dropStart + FALL_MS + lastDue + FALL_MS);
    }

    /**
     * The notes start falling now, ending an earlier run; a note due at time t (ms) reaches the
     * line at FALL_MS + t.
     */
    private void drop(List<ImageView> images) {
        handler.removeCallbacks(fall);
        handler.removeCallbacks(autoPlayEnd);
        drops.clear();
        drops.addAll(images);
        lastDue = 0;
        for (ImageView image : images) {
            dropArea.addView(image, new RelativeLayout.LayoutParams(0, 0));
            lastDue = Math.max(lastDue, dropTimes.get(image));
        }
        reDrawDrop();
        dropStart = SystemClock.uptimeMillis();
        fall.run();
    }

    private final Runnable fall = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis() - dropStart;
            for (ImageView image : drops) {
                image.setY(lineTop - (dropTimes.get(image) + FALL_MS - now) * lineTop / (float) FALL_MS);
            }
            if (now < lastDue + 2 * FALL_MS) {
                handler.postDelayed(this, 16);
            }
        }
    };

    /** Puts each falling note over its key, as wide as the key (after the keys were laid out again). */
    public void reDrawDrop() {
        for (ImageView image : drops) {
            Rect area = ((PianoKey) image.getTag()).getAreaOfKey()[0];
            image.getLayoutParams().width = image.getLayoutParams().height = area.width();
            image.setX(area.left);
            image.requestLayout();
        }
    }

    /**
     * Plays the song dropped by showDrop: each key sounds and shows pressed as its note reaches the
     * line, the keyboard scrolling to it when it is out of sight. After the last note
     * onPianoAutoPlayEnd, then onPianoAutoPlayAgain.
     */
    public void autoPlay(ArrayList<AutoPlayEntity> list, Config.PlayMode playMode, LearnSongInfo learnSongInfo) {
        if (autoPlayListener != null) {
            autoPlayListener.onPianoAutoPlayStart();
        }
        long time = dropStart + FALL_MS;
        for (AutoPlayEntity entity : list) {
            final PianoKey key = piano.getKey(entity.getType(), entity.getGroup(), entity.getPosition());
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    autoPress(key);
                }
            }, time += entity.getCurrentBreakTime());
        }
        handler.postAtTime(autoPlayEnd, time + FALL_MS);
    }

    private final Runnable autoPlayEnd = new Runnable() {
        @Override
        public void run() {
            if (autoPlayListener != null) {
                autoPlayListener.onPianoAutoPlayEnd();
                autoPlayListener.onPianoAutoPlayAgain();
            }
        }
    };

    private void autoPress(final PianoKey key) {
        Rect area = key.getAreaOfKey()[0];
        if (area.left < getScrollX() || area.right > getScrollX() + getWidth()) {
            int target = Math.max(0, Math.min(100, (area.centerX() - getWidth() / 2) * 100 / (getPianoWidth() - getWidth())));
            scroll(target);
            if (autoScrollListener != null) {
                autoScrollListener.autoScrollListener(target);
            }
        }
        press(key);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                release(key);
            }
        }, PRESS_MS);
    }

    /** Stops auto play and the falling notes. */
    public void stopAutoPlay() {
        handler.removeCallbacksAndMessages(null);
    }
}
