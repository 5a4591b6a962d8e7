/*
 * Lists the audio recordings in a folder on external storage, newest first, and lets the user
 * play, rename or delete them, with banner-ad hooks and analytics on top. initData scans the
 * folder on a background thread and posts both result lists in message 0 to mHandler, which swaps
 * them in on the main thread and builds the adapter. Adapter callbacks playState and editClick
 * store the tapped row in mPosition, which then indexes fileList for playback and for the rename
 * and delete dialogs. A rename or delete that succeeds sends message 1, which reruns the scan. The
 * activity keeps at most one MediaPlayer, releasing the old one before making a new one and again
 * in onDestroy.
 */
package com.garteto.piano;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.garteto.piano.utils.FileUtils;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Acts as the adapter's playStateListener and as the click listener for the back arrow and for
 * every dialog button, with onClick telling them apart by view id.
 */
public class RecordingListActivity extends BaseActivity implements View.OnClickListener, RecordingListAdapter.playStateListener {
    private static final String TAG = "nihaoma";
    ListView mListView;
    private Handler mHandler;
    /**
     * Ends with a slash so a bare file name can be appended directly, as the rename step does with
     * PATH + newName.
     */
    static final String PATH = Environment.getExternalStorageDirectory() + "/PianoRecord/";
    /**
     * Row i here describes entry i of fileList, because initData builds both lists in the same
     * order from the sorted file list.
     */
    ArrayList<PianoRecordingListBean> mList = new ArrayList<>();
    ImageView ivBack;

    private TextView tvSureCancel;
    private TextView tvSureQueDing;
    /**
     * Holds name, date text and path per recording, sorted newest first; mPosition is an index
     * into this list.
     */
    ArrayList<RecordFileBean> fileList = new ArrayList<>();
    private LinearLayout mContainerBannerView;

    MediaPlayer mMediaPlayer;

    RecordingListAdapter mRecordingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_list);
        // initView and initHandler must run before initData, because the scan thread posts to
        // mHandler and message 0 fills mListView.
        initView();
        initHandler();
        initData();
        adRelated();

    }


    /**
     * 广告
     **/
    private void adRelated() {
        // A missing key yields the default false, so the banner is shown unless that preference
        // has been stored as true.
        if (!(boolean) SharedPreferencesUtils.get(this, "isCloseRecordingListBanner", false)) {
            showBannerAd();
        }

    }


    //设置播放器监听器
    private void setListener() {
        // Playback begins only when the asynchronous preparation started in onPlay completes.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
        // When a recording ends, every row returns to its idle look.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showRowsIdle();

            }
        });

    }

    private void initHandler() {
        // Created on the main thread during onCreate, so messages are handled there; message 0
        // carries Object[]{row list, file list} and message 1 asks for a fresh scan.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The scan's own lists replace the shown ones here, on the main thread.
                        Object[] lists = (Object[]) msg.obj;
                        mList = (ArrayList<PianoRecordingListBean>) lists[0];
                        fileList = (ArrayList<RecordFileBean>) lists[1];
                        // A new adapter is built over the new row list on every scan, so row state
                        // held by the previous adapter is dropped.
                        RecordingListActivity.this.setAdapter();
                        break;
                    case 1:
                        // After a rename or delete the folder is read again instead of editing the
                        // lists in place.
                        RecordingListActivity.this.initData();
                        break;

                }

            }
        };
    }

    /**
     * 把时间戳转换为日期字符串
     */
    public static String stampToDate(String time) {
        // 指定的日期格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 转换为时间戳需要保存为long型
        long lt = Long.parseLong(time);
        //把long型返回为时间对象
        Date date = new Date(lt);
        // 转换为字符串输出,以上面指定的格式
        return simpleDateFormat.format(date);
    }


    public void onPlay() {

        try {
            // A new player is created for every play request, after the last one is released.
            // mPosition must already index fileList.
            releaseMediaPlay();
            mMediaPlayer = new MediaPlayer();
            // setDataSource throws IOException when the path cannot be opened, which lands in the
            // catch below.
            mMediaPlayer.setDataSource(fileList.get(mPosition).getFilePath());
            // The stream type has to be set before preparation starts.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            // The listeners go on after prepareAsync; since onPlay runs on the main thread and the
            // player posts callbacks to its creating thread's looper, they cannot fire before this
            // call.
            setListener();

        } catch (IOException e) {
            e.printStackTrace();
            // The file can't be played: the player goes and the row shows idle again.
            releaseMediaPlay();
            showRowsIdle();

        }
    }

    private void showRowsIdle() {
        // Does nothing until the first scan result has created the adapter; after that, setDefault
        // resets the row state and the redraw shows it.
        if (mRecordingListAdapter != null) {
            mRecordingListAdapter.setDefault();
            mRecordingListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the player object but returns it to the idle state; playState calls this before every
     * play or stop request.
     */
    public void stopMediaPlay() {
        if (mMediaPlayer != null) {
            // stop is called only while playing; reset then returns the player to idle from
            // whatever state it is in.
            if (mMediaPlayer.isPlaying()) {
                //若播放器在播放，停止之
                mMediaPlayer.stop();
            }
            //加上retset，当再次使用此对象时不会抛出异常
            mMediaPlayer.reset();
        }


    }

    public void releaseMediaPlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                //若播放器在播放，停止之
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            // With the field null, later calls to this method or stopMediaPlay do nothing until
            // onPlay makes a new player.
            mMediaPlayer = null;
        }

    }


    private void initData() {
        // The scan fills lists of its own, so the rows shown and the clicks on them keep the old
        // lists until message 0 hands the new ones over.
        final ArrayList<PianoRecordingListBean> mList = new ArrayList<>();
        final ArrayList<RecordFileBean> fileList = new ArrayList<>();
        //创建子线程
        new Thread(new Runnable() {
            @Override
            public void run() {

                //返回一个给定目录下的所有文件
                List<File> files = FileUtils.listFilesInDir(new File(PATH));

                // A missing or empty folder leaves both lists empty, and message 0 still goes out,
                // so the screen shows an empty list.
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        // lastModified milliseconds become "yyyy-MM-dd HH:mm:ss" text, which is
                        // both the row's shown date and the sort key.
                        String date = stampToDate(String.valueOf(files.get(i).lastModified()));
                        if (date != null && date.length() > 0) {
                            fileList.add(new RecordFileBean(files.get(i).getName(), date, files.get(i).getPath()));
                        }

                    }
                    if (fileList != null && fileList.size() > 0) {
                        // Collections.sort is stable, and dates only keep whole seconds, so two
                        // recordings saved in the same second compare as 0 and keep their scan
                        // order.
                        Collections.sort(fileList, new Comparator<RecordFileBean>() {
                            @Override
                            public int compare(RecordFileBean o1, RecordFileBean o2) {
                                int i = 1;
                                if (o1.getFileDate().length() > 0 && o2.getFileDate().length() > 0) {
                                    // o2 minus o1 puts later files first: with o1 at 10:00:05 and
                                    // o2 at 10:00:00, l is -5000, signum gives -1 and o1 sorts
                                    // ahead; signum also avoids casting a long difference to int.
                                    long l = FileUtils.string2Milliseconds(o2.getFileDate()) - FileUtils.string2Milliseconds(o1.getFileDate());
                                    i = Long.signum(l);
                                }
                                return i;
                            }
                        });
                    }

                }

                if (fileList.size() > 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        // Every row starts with the play and more icons and a false flag, taking
                        // name and date from the file entry at the same index.
                        mList.add(new PianoRecordingListBean(R.drawable.four_icon_play, R.drawable.three_icon_more, fileList.get(i).getFileName(), fileList.get(i).getFileDate(), false));
                    }
                }
                // Both lists travel in one message so the main thread swaps them together; the
                // thread writes to no activity field.
                mHandler.obtainMessage(0, new Object[]{mList, fileList}).sendToTarget();
            }
        }).start();


    }

    private void setAdapter() {
        // 设置分割线的高度
        mListView.setDivider(new ColorDrawable(Color.BLACK));
        // One-pixel black divider between rows.
        mListView.setDividerHeight(1);
        mRecordingListAdapter = new RecordingListAdapter(this, mList);
        mListView.setAdapter(mRecordingListAdapter);
    }


    private void initView() {
        mListView = findViewById(R.id.lvListView);
        ivBack = findViewById(R.id.ivBack);
        // Only the back arrow is wired here; each dialog wires its own buttons to this activity
        // when it is built.
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The edit sheet closes before the rename dialog opens, so only one of them is on
            // screen.
            case R.id.tvRename://修改名字
                closeEditDialog();
                showRenameDialog();
                break;
            case R.id.tvDelete://删除按钮
                closeEditDialog();
                deleteDialog();

                break;
            case R.id.tvQuXiao:
                closeEditDialog();
                break;
            case R.id.tvSureCancel://确定删除的取消
                closeDeleteDialog();
                break;
            case R.id.tvSureQueDing://确定删除
                // Deletes the file of the row chosen through editClick; the list is rescanned only
                // when the delete succeeds.
                boolean deleted = FileUtils.deleteFile(fileList.get(mPosition).getFilePath());
                closeDeleteDialog();
                if (deleted) {
                    Toast.makeText(this, getString(R.string.shanchuchengong),Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(this, getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tvCancel://取消更改名字
                closeRenameDialog();
                break;
            case R.id.tvQueDing://确定
                // The typed text is used as the file name as it stands; an empty name does nothing
                // and leaves the dialog open.
                String newName = etDirName.getText().toString();
                String newPath = PATH + newName;
                if (newName != null && newName.length() > 0) {
                    // A name matching any recording, including the one being renamed, sets isExist
                    // and shows a toast.
                    if (newName.equals(fileList.get(mPosition).getFileName())) {
                        isExist = true;
                        Toast.makeText(this,getString(R.string.wejianchunzai),Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < fileList.size(); i++) {
                            if (newName.equals(fileList.get(i).getFileName())) {
                                isExist = true;
                                Toast.makeText(this, getString(R.string.wejianchunzai), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                    // The flag is cleared before leaving the switch so the next tap starts from
                    // false, and the dialog stays open for another try.
                    if (isExist) {
                        isExist = false;
                        break;
                    }
                    // On failure the dialog stays open so the name can be changed and tried again.
                    boolean renamed = FileUtils.renameFile(fileList.get(mPosition).getFilePath(), newPath);
                    if (renamed) {
                        closeRenameDialog();
                        Toast.makeText(this, getString(R.string.xiugaichengong), Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(this, getString(R.string.xiugaishibai), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }


    //播放图标的监听
    int mPosition = -1;

    @Override
    public void playState(boolean isPlay, int position) {
        // The tapped row is stored and current playback stops first; only a true isPlay starts the
        // new file, so false just stops.
        mPosition = position;
        stopMediaPlay();
        if (isPlay) {
            onPlay();
        }

    }


    //编辑按钮的点击事件
    @Override
    public void editClick(int position) {
        // The stored position is what the later rename or delete click acts on.
        mPosition = position;
        showEdit();
    }

    private Dialog dialogEdit;
    TextView tvRename;
    TextView tvDelete;
    TextView tvQuXiao;

    public void showEdit() {
        // A new dialog is built on each call and the field points to the latest one; it cannot be
        // dismissed by touching outside, only through its buttons.
        dialogEdit = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.delete_dialog_bottom, null);
        tvRename = contentView.findViewById(R.id.tvRename);
        tvDelete = contentView.findViewById(R.id.tvDelete);
        tvQuXiao = contentView.findViewById(R.id.tvQuXiao);
        tvRename.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvQuXiao.setOnClickListener(this);
        dialogEdit.setContentView(contentView);
        Window dialogWindow = dialogEdit.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With centre gravity, y moves the dialog 20 pixels off the vertical centre.
        lp.y = 20;

        dialogWindow.setAttributes(lp);
        dialogEdit.setCanceledOnTouchOutside(false);
        dialogEdit.show();
    }


    //修改名字 的 dialog
    private Dialog dialogRename;
    private EditText etDirName;
    private TextView tvCancel;
    private TextView tvQueDing;

    private void showRenameDialog() {
        // Built fresh each time from the rename layout; its confirm button reads etDirName in
        // onClick.
        dialogRename = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dir_rename, null);
        etDirName = contentView.findViewById(R.id.etDirName);
        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvQueDing = contentView.findViewById(R.id.tvQueDing);

        etDirName.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);

        dialogRename.setContentView(contentView);
        Window dialogWindow = dialogRename.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialogRename.setCanceledOnTouchOutside(false);
        dialogRename.show();

    }

    private void closeRenameDialog() {
        // The null and isShowing checks let each close helper run before its dialog exists, as
        // onDestroy does for all three.
        if (dialogRename != null && dialogRename.isShowing()) {
            dialogRename.dismiss();
        }
    }

    private Dialog dialogDelete;

    public void closeDeleteDialog() {
        if (dialogDelete != null && dialogDelete.isShowing()) {
            dialogDelete.dismiss();
        }
    }

    private void closeEditDialog() {
        if (dialogEdit != null && dialogEdit.isShowing()) {
            dialogEdit.dismiss();
        }
    }

    private void deleteDialog() {
        // Confirmation step for deletion; its two buttons route to onClick by id.
        dialogDelete = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.delete_sure_dialog_center, null);

        tvSureCancel = contentView.findViewById(R.id.tvSureCancel);
        tvSureQueDing = contentView.findViewById(R.id.tvSureQueDing);


        tvSureCancel.setOnClickListener(this);
        tvSureQueDing.setOnClickListener(this);

        dialogDelete.setContentView(contentView);
        Window dialogWindow = dialogDelete.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialogDelete.show();
    }

    // 重命名名字
    boolean isExist = false;


    @Override
    protected void onDestroy() {
        //停止播放器
        releaseMediaPlay();
        //清除所有的消息
        mHandler.removeCallbacksAndMessages(null);
        //关闭所有的dialog
        closeEditDialog();
        closeRenameDialog();
        closeDeleteDialog();
        super.onDestroy();
    }

    /**
     * banner ad
     */
    @Override
    public ViewGroup getBannerView() {
        // The container is looked up once and cached; onResume only touches the cached field, so
        // banner visibility changes only after this getter has run.
        if (mContainerBannerView == null) {
            mContainerBannerView = findViewById(R.id.banner_view_container);
        }
        return mContainerBannerView;
    }

    @Override
    public ViewGroup getFloatView() {
        // This and the other slot getters below return null; the banner container is the only ad
        // view this screen supplies.
        return null;
    }

    @Override
    public ViewGroup getNativeLView() {
        return null;
    }

    @Override
    public ViewGroup getNativeMView() {
        return null;
    }

    @Override
    public ViewGroup getNativeSView() {
        return null;
    }

    @Override
    public ViewGroup getVedioView() {
        return null;
    }

    @Override
    public ViewGroup getInterstitalView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mContainerBannerView != null) {
            // The banner is hidden when the product check returns true and shown otherwise,
            // rechecked on every resume.
            if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
                mContainerBannerView.setVisibility(View.GONE);
            } else {
                mContainerBannerView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public String[] getAdType() {
        // Eight ad names from CommonConfig, in the order listed.
        return new String[]{CommonConfig.sharedCommonConfig.interstitialAdName,
                CommonConfig.sharedCommonConfig.nativeLAdName,
                CommonConfig.sharedCommonConfig.nativeSAdName,
                CommonConfig.sharedCommonConfig.nativeMAdName,
                CommonConfig.sharedCommonConfig.vedioAdName,
                CommonConfig.sharedCommonConfig.bannerAdName,
                CommonConfig.sharedCommonConfig.floatAdName,
                CommonConfig.sharedCommonConfig.splashAdName};
    }

    @Override
    public void onAdClick(int type) {
        super.onAdClick(type);
        switch (type) {

            // Only type 9 is tracked here; other types go to the base class alone, and each event
            // is sent to TCAgent and ZhugeSDK in a screen-specific and a general form.
            case 9:
                TCAgent.onEvent(this, "小米广告点击数-录音列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告点击数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告点击数-录音列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告点击数-横幅广告");
                break;
        }
    }

    @Override
    public void onLoaded(int type) {
        super.onLoaded(type);
        switch (type) {

            case 9:
                TCAgent.onEvent(this, "小米广告请求成功数-录音列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求成功数-横幅广告");
                // A successful load also counts as a request, as a failed load does in
                // onLoadFailed, so request counts equal successes plus failures.
                TCAgent.onEvent(this, "小米广告请求数-录音列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求成功数-录音列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求成功数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-录音列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
                break;

        }
    }

    @Override
    public void onLoadFailed(int type) {
        super.onLoadFailed(type);
        switch (type) {


            case 9:
                TCAgent.onEvent(this, "小米广告请求失败数-录音列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求失败数-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-录音列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求失败数-录音列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求失败数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-录音列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
                break;

        }
    }

    @Override
    public void onAdExposure(int type) {
        super.onAdExposure(type);
        switch (type) {

            case 9:
                TCAgent.onEvent(this, "小米广告展示数-录音列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告展示数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告展示数-录音列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告展示数-横幅广告");
                break;

        }
    }
}
