/*
 * Lets the user pick local files by category and collects the picks in the static selectList.
 * Documents and other files are read straight from the MediaStore Files table, while videos,
 * photos and audio come from BXFileManager. Each category tab loads its list on a pooled thread
 * the first time it is opened, keeps it in a field, and posts the category code to the handler. On
 * the main thread the handler copies the entries into FileBean rows and shows them either grouped
 * in the pinned-header expandable list or, for photos, in the grid. Each row tap flips the row's
 * flag, mirrors it onto the cached source entry, updates selectList and refreshes the size and
 * count labels.
 */
package com.pelnetro.wellapp.view.localfile;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.LocalFileExpandListViewAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.FileBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.TimeExchange;
import com.pelnetro.wellapp.utils.TimeUitls;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.PinnedHeaderExpandableListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：选择本地文件主页面
 */
public class LocalFileMainActivity extends WisdomActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * Singleton obtained in initComponents; setData uses it to query the video, image and audio
     * content URIs.
     */
    private BXFileManager bfm;//文件管理对象 
    /**
     * Shared by the document, video, music and other tabs; each handler case replaces its adapter
     * and its child-click listener.
     */
    private PinnedHeaderExpandableListView expandListView;
    private LocalFileExpandListViewAdapter mAdapter;
    /**
     * Group rows for the expandable list: each map holds a "key" that indexes the map field below
     * and a "name" shown as the group title.
     */
    private List<Map<String, String>> parent = new ArrayList<>();
    /**
     * Child rows per group, keyed by the "key" value of the matching parent entry; the handler
     * clears and rebuilds this map together with parent.
     */
    private Map<String, List<FileBean>> map = new HashMap<>();
    /*视频、照片、音乐、文档、其他*/
    private TextView video, photo, music, word, other, size;
    /**
     * Also used as the message code the handler switches on, so the handler branches must keep
     * these numbers.
     */
    private int type = 1;//1：文档      2：视频      3：照片      4：音乐        5：其他
    private Button sure;
    /*视频、照片、音乐、文档、其他*/
    private View videoImg, photoImg, musicImg, wordImg, otherImg;
    /**
     * Cached BXFileManager results; null means the tab has not been loaded yet, so setData queries
     * only when the field is still null.
     */
    private List<BXFile> videoList, photoList, musicList;
    /**
     * Cached MediaStore results for the document and other tabs, built by getDocumentListData and
     * getOtherDocumentListData on the first tap.
     */
    private List<FileBean> fileBeanList, otherList;
    private GridView photoGrid;
    private CommonAdapter<FileBean> photoAdapter;
    /**
     * Static, so the selection outlives this activity and is shared by every instance;
     * initComponents and initData clear it when a new screen is built.
     */
    public static List<FileBean> selectList = new ArrayList<FileBean>();

    /**
     * Sums getSizeLong over selectList and formats the total with two decimals, using strict
     * greater-than thresholds. For example, 1572864 bytes gives "已选1.50M", 2048 gives "已选2.00KB",
     * and exactly 1024 stays in the byte branch as "已选1024.00B". An empty selection gives
     * "已选0.00B".
     */
    @SuppressWarnings("deprecation")
    public String getAllFileSize() {
        long fileSize = 0;
        for (int i = 0; i < LocalFileMainActivity.selectList.size(); i++) {
            fileSize += LocalFileMainActivity.selectList.get(i).getSizeLong();
        }
        String size;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        if (fileSize > 1024 * 1024) {
            size = "已选" + df.format((double) fileSize / 1048576) + "M";
        } else if (fileSize > 1024) {
            size = "已选" + df.format((double) fileSize / 1024) + "KB";
        } else {
            size = "已选" + df.format((double) fileSize) + "B";
        }
        return size;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "本地文件");
        bfm = BXFileManager.getInstance();// 获取文件管理实例
        expandListView = (PinnedHeaderExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        video = (TextView) findViewById(R.id.video);
        photo = (TextView) findViewById(R.id.photo);
        music = (TextView) findViewById(R.id.music);
        word = (TextView) findViewById(R.id.word);
        other = (TextView) findViewById(R.id.other);
        size = (TextView) findViewById(R.id.size);
        sure = (Button) findViewById(R.id.sure);

        videoImg = findViewById(R.id.view_video);
        photoImg = findViewById(R.id.view_photo);
        musicImg = findViewById(R.id.view_music);
        wordImg = findViewById(R.id.view_word);
        otherImg = findViewById(R.id.view_other);
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        selectList.clear();//总集合初始化
        /*默认选择照片类型*/
        showProgressDialog("拼命加载中...");//显示progressDialog效果
        MyApplication app = (MyApplication) getApplication();
        app.execRunnable(new Runnable() {
            @Override
            public void run() {
                // Mirrors the photo tab's click handler, so the default view matches a manual tap
                // on the photo tab.
                type = 3;
                word.setSelected(false);
                video.setSelected(false);
                photo.setSelected(true);
                music.setSelected(false);
                other.setSelected(false);
                wordImg.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
                photoImg.setVisibility(View.VISIBLE);
                musicImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                expandListView.setVisibility(View.GONE);
                setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Picks the cached list for typeInt (2 video, 3 photo, 4 audio), fills it from uri on first
     * use, and then posts typeInt to the handler, or 0 when the list is still null. Any other
     * typeInt does nothing.
     */
    private void setData(final Uri uri, final int typeInt) {
        MyApplication app = (MyApplication) getApplication();
        app.execRunnable(new Runnable() {
            @Override
            public void run() {
                /*视频*/
                if (typeInt == 2) {
                    // Loaded only once; later taps on this tab reuse the cached list and skip the
                    // query.
                    if (videoList == null) {
                        videoList = bfm.getMediaFiles(mActivity, uri);// 获取本地视频列表
                        if (videoList != null) {
                            for (int i = 0; i < videoList.size(); i++) {
                                // Marks each fetched entry that selectList already contains, so a
                                // selection made earlier shows as ticked.
                                if (selectList.contains(videoList.get(i))) {
                                    videoList.get(i).setSelect(true);
                                }
                            }
                        }
                    }
                    if (videoList != null) {
                        // The handler builds the rows on the main thread from videoList, so this
                        // message must come after the field is assigned.
                        handler.sendEmptyMessage(typeInt);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    /*照片*/
                } else if (typeInt == 3) {
                    if (photoList == null) {
                        photoList = bfm.getMediaFiles(mActivity, uri);// 获取本地图片列表
                        if (photoList != null) {
                            for (int i = 0; i < photoList.size(); i++) {
                                if (selectList.contains(photoList.get(i))) {
                                    photoList.get(i).setSelect(true);
                                }
                            }
                        }
                    }
                    if (photoList != null) {
                        handler.sendEmptyMessage(typeInt);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    /*音乐*/
                } else if (typeInt == 4) {
                    if (musicList == null) {
                        musicList = bfm.getMediaFiles(mActivity, uri);// 获取本地音频列表
                        if (musicList != null) {
                            for (int i = 0; i < musicList.size(); i++) {
                                if (selectList.contains(musicList.get(i))) {
                                    musicList.get(i).setSelect(true);
                                }
                            }
                        }
                    }
                    if (musicList != null) {
                        handler.sendEmptyMessage(typeInt);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    @Override
    public View getPinnedHeader() {
        // Inflates the same layout as a group row and fills the width, so the pinned header looks
        // like the group it covers.
        ViewGroup mHeaderView = (ViewGroup) LocalFileMainActivity.this.getLayoutInflater().inflate(R.layout.local_file_parent, null);
        mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mHeaderView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Skips updates while no adapter group matches the position, for example when the list is
        // empty after a message with code 0.
        if (headerView == null || firstVisibleGroupPos < 0 || firstVisibleGroupPos >= mAdapter.getGroupCount()) {
            return;
        }
        TextView name = (TextView) headerView.findViewById(R.id.name);
        // Shows the title of the first visible group, which the adapter returns from getGroup.
        name.setText((String) mAdapter.getGroup(firstVisibleGroupPos));
    }

    @Override
    protected void initData() {
        // Every tab listener below follows the same pattern: set type, highlight only its own tab
        // and indicator, pick grid or list, then load its data off the main thread.
        selectList.clear();
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                word.setSelected(true);
                video.setSelected(false);
                photo.setSelected(false);
                music.setSelected(false);
                other.setSelected(false);
                wordImg.setVisibility(View.VISIBLE);
                videoImg.setVisibility(View.GONE);
                photoImg.setVisibility(View.GONE);
                musicImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                photoGrid.setVisibility(View.GONE);
                expandListView.setVisibility(View.VISIBLE);
                // Documents are read from MediaStore here instead of through setData, and the
                // result is cached in fileBeanList.
                MyApplication app = (MyApplication) getApplication();
                app.execRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (fileBeanList == null) {
                            fileBeanList = getDocumentListData();// 获取文档列表
                            // Marks each fetched entry that selectList already contains.
                            for (int i = 0; i < fileBeanList.size(); i++) {
                                if (selectList.contains(fileBeanList.get(i))) {
                                    fileBeanList.get(i).setSelect(true);
                                }
                            }
                        }
                        if (fileBeanList != null) {
                            // Code 1 makes the handler group fileBeanList into WORD, TXT, PPT and
                            // XLS.
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                word.setSelected(false);
                video.setSelected(true);
                photo.setSelected(false);
                music.setSelected(false);
                other.setSelected(false);
                wordImg.setVisibility(View.GONE);
                videoImg.setVisibility(View.VISIBLE);
                photoImg.setVisibility(View.GONE);
                musicImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                photoGrid.setVisibility(View.GONE);
                expandListView.setVisibility(View.VISIBLE);
                // Videos use the shared setData path with the video content URI and code 2.
                setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, type);
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                word.setSelected(false);
                video.setSelected(false);
                photo.setSelected(true);
                music.setSelected(false);
                other.setSelected(false);
                wordImg.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
                photoImg.setVisibility(View.VISIBLE);
                musicImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                expandListView.setVisibility(View.GONE);
                // Only the photo tab shows the grid and hides the expandable list.
                setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
            }
        });

        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                word.setSelected(false);
                video.setSelected(false);
                photo.setSelected(false);
                music.setSelected(true);
                other.setSelected(false);
                wordImg.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
                photoImg.setVisibility(View.GONE);
                musicImg.setVisibility(View.VISIBLE);
                otherImg.setVisibility(View.GONE);
                photoGrid.setVisibility(View.GONE);
                expandListView.setVisibility(View.VISIBLE);
                // Audio uses setData with the audio content URI and code 4.
                setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, type);
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 5;
                word.setSelected(false);
                video.setSelected(false);
                photo.setSelected(false);
                music.setSelected(false);
                other.setSelected(true);
                wordImg.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
                photoImg.setVisibility(View.GONE);
                musicImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.VISIBLE);
                photoGrid.setVisibility(View.GONE);
                expandListView.setVisibility(View.VISIBLE);
                MyApplication app = (MyApplication) getApplication();
                app.execRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Cached like fileBeanList; loaded through getOtherDocumentListData on the
                        // first tap only.
                        if (otherList == null) {
                            otherList = getOtherDocumentListData();// 获取其他文档列表
                            for (int i = 0; i < otherList.size(); i++) {
                                if (selectList.contains(otherList.get(i))) {
                                    otherList.get(i).setSelect(true);
                                }
                            }
                        }
                        if (otherList != null) {
                            // Code 5 makes the handler group otherList into archives, e-books and
                            // more.
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data intent is attached; the picked files stay in the static selectList.
                setResult(RESULT_OK);
                LocalFileMainActivity.this.finish();
            }
        });
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * handleMessage runs on the main thread. It turns the category code posted by the loaders into
     * rows for the list or grid.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            /*Word、TXT、PPT、XLS*/
            if (1 == msg.what) {
                // Both collections are cleared first, so groups from the previously shown tab do
                // not carry over.
                parent.clear();
                map.clear();
                Map<String, String> parent1 = new HashMap<String, String>();
                parent1.put("key", "word");
                parent1.put("name", "WORD");
                parent.add(parent1);
                Map<String, String> parent2 = new HashMap<String, String>();
                parent2.put("key", "txt");
                parent2.put("name", "TXT");
                parent.add(parent2);
                Map<String, String> parent3 = new HashMap<String, String>();
                parent3.put("key", "ppt");
                parent3.put("name", "PPT");
                parent.add(parent3);
                Map<String, String> parent4 = new HashMap<String, String>();
                parent4.put("key", "xls");
                parent4.put("name", "XLS");
                parent.add(parent4);
                List<FileBean> list1 = new ArrayList<FileBean>();
                map.put("word", list1);
                List<FileBean> list2 = new ArrayList<FileBean>();
                map.put("txt", list2);
                List<FileBean> list3 = new ArrayList<FileBean>();
                map.put("ppt", list3);
                List<FileBean> list4 = new ArrayList<FileBean>();
                map.put("xls", list4);
                // Sorts each document into the group whose type name matches; the rows are new
                // FileBean copies, so flipping a row's flag does not by itself change
                // fileBeanList.
                for (int i = 0; i < fileBeanList.size(); i++) {
                    if (fileBeanList.get(i).getType().equals(BXFile.MimeType.DOC.name())) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(fileBeanList.get(i).getName());
                        bxFile.setSize(fileBeanList.get(i).getSize());
                        bxFile.setSizeLong(fileBeanList.get(i).getSizeLong());
                        bxFile.setTime(fileBeanList.get(i).getTime());
                        bxFile.setTimeLong(fileBeanList.get(i).getTimeLong());
                        bxFile.setPath(fileBeanList.get(i).getPath());
                        bxFile.setType(fileBeanList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_doc);
                        bxFile.setSelect(fileBeanList.get(i).isSelect());
                        map.get("word").add(bxFile);
                    } else if (fileBeanList.get(i).getType().equals(BXFile.MimeType.TXT.name())) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(fileBeanList.get(i).getName());
                        bxFile.setSize(fileBeanList.get(i).getSize());
                        bxFile.setSizeLong(fileBeanList.get(i).getSizeLong());
                        bxFile.setTime(fileBeanList.get(i).getTime());
                        bxFile.setTimeLong(fileBeanList.get(i).getTimeLong());
                        bxFile.setPath(fileBeanList.get(i).getPath());
                        bxFile.setType(fileBeanList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_doc);
                        bxFile.setSelect(fileBeanList.get(i).isSelect());
                        map.get("txt").add(bxFile);
                    } else if (fileBeanList.get(i).getType().equals(BXFile.MimeType.XLS.name())) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(fileBeanList.get(i).getName());
                        bxFile.setSize(fileBeanList.get(i).getSize());
                        bxFile.setSizeLong(fileBeanList.get(i).getSizeLong());
                        bxFile.setTime(fileBeanList.get(i).getTime());
                        bxFile.setTimeLong(fileBeanList.get(i).getTimeLong());
                        bxFile.setPath(fileBeanList.get(i).getPath());
                        bxFile.setType(fileBeanList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_doc);
                        bxFile.setSelect(fileBeanList.get(i).isSelect());
                        map.get("xls").add(bxFile);
                    } else if (fileBeanList.get(i).getType().equals(BXFile.MimeType.PPT.name())) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(fileBeanList.get(i).getName());
                        bxFile.setSize(fileBeanList.get(i).getSize());
                        bxFile.setSizeLong(fileBeanList.get(i).getSizeLong());
                        bxFile.setTime(fileBeanList.get(i).getTime());
                        bxFile.setTimeLong(fileBeanList.get(i).getTimeLong());
                        bxFile.setPath(fileBeanList.get(i).getPath());
                        bxFile.setType(fileBeanList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_doc);
                        bxFile.setSelect(fileBeanList.get(i).isSelect());
                        map.get("ppt").add(bxFile);
                    }
                }
                // The adapter is rebuilt on every message, and the click listener is replaced with
                // one that reads from this tab's cached list.
                mAdapter = new LocalFileExpandListViewAdapter(mContext, parent, map);
                expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Looks up the tapped row through its group's "key" and flips its select
                        // flag.
                        map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).setSelect(!map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());
                        // Finds the source entry by path, because the row is a copy, and copies
                        // the new flag onto it so the flag survives the next rebuild.
                        for (int i = 0; i < fileBeanList.size(); i++) {
                            if (fileBeanList.get(i).getPath().equals(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).getPath())) {
                                fileBeanList.get(i).setSelect(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());
                                if (fileBeanList.get(i).isSelect()) {
                                    // This branch adds the source entry from fileBeanList to
                                    // selectList; the video, music and other branches add the row
                                    // copy instead.
                                    selectList.add(fileBeanList.get(i));
                                } else {
                                    selectList.remove(fileBeanList.get(i));
                                }
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // Recomputes the total from selectList after each tap, and the button
                        // shows the count, for example "确定(3)".
                        size.setText(getAllFileSize());
                        sure.setText("确定(" + selectList.size() + ")");
                        // Returning false leaves the click unconsumed, so the list's default
                        // child-click handling still runs.
                        return false;
                    }
                });
                expandListView.setAdapter(mAdapter);
                expandListView.setOnHeaderUpdateListener(LocalFileMainActivity.this);
                /*视频*/
            } else if (2 == msg.what) {
                // A single group whose key is the literal "key" holds all videos.
                parent.clear();
                map.clear();
                Map<String, String> parent1 = new HashMap<String, String>();
                parent1.put("key", "key");
                parent1.put("name", "视频文件");
                parent.add(parent1);
                List<FileBean> list1 = new ArrayList<FileBean>();
                map.put("key", list1);
                for (int i = 0; i < videoList.size(); i++) {
                    FileBean bxFile = new FileBean();
                    bxFile.setName(videoList.get(i).getFileName());
                    bxFile.setSize(videoList.get(i).getFileSizeStr());
                    bxFile.setSizeLong(videoList.get(i).getFileSize());
                    bxFile.setTime(videoList.get(i).getLastModifyTimeStr());
                    bxFile.setTimeLong(videoList.get(i).getLastModifyTime());
                    bxFile.setPath(videoList.get(i).getFilePath());
                    bxFile.setType(videoList.get(i).getMimeType().name());
                    bxFile.setIconResId(R.drawable.bxfile_file_video);
                    bxFile.setSelect(videoList.get(i).isSelect());
                    map.get("key").add(bxFile);
                }
                mAdapter = new LocalFileExpandListViewAdapter(mContext, parent, map);
                expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Same toggle-and-mirror steps as the document branch, matching the row to
                        // videoList by file path.
                        map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).setSelect(!map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoList.get(i).getFilePath().equals(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).getPath())) {
                                videoList.get(i).setSelect(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());

                                if (videoList.get(i).isSelect()) {
                                    // The row copy goes into selectList.
                                    selectList.add(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition));
                                } else {
                                    selectList.remove(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition));
                                }
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        size.setText(getAllFileSize());
                        sure.setText("确定(" + selectList.size() + ")");
                        return false;
                    }
                });
                expandListView.setAdapter(mAdapter);
                expandListView.setOnHeaderUpdateListener(LocalFileMainActivity.this);
                /*照片*/
            } else if (3 == msg.what) {
                // The photo branch fills only the grid and does not touch parent, map or the
                // expandable list.
                final List<FileBean> list1 = new ArrayList<FileBean>();
                for (int i = 0; i < photoList.size(); i++) {
                    FileBean bxFile = new FileBean();
                    bxFile.setName(photoList.get(i).getFileName());
                    bxFile.setSize(photoList.get(i).getFileSizeStr());
                    bxFile.setSizeLong(photoList.get(i).getFileSize());
                    bxFile.setTime(photoList.get(i).getLastModifyTimeStr());
                    bxFile.setTimeLong(photoList.get(i).getLastModifyTime());
                    bxFile.setPath(photoList.get(i).getFilePath());
                    bxFile.setType(photoList.get(i).getMimeType().name());
                    bxFile.setIconResId(R.drawable.bxfile_file_jpg);
                    // The url is the local path, which ImageUtil.display loads into the cell's
                    // image view.
                    bxFile.setUrl(photoList.get(i).getFilePath());
                    bxFile.setSelect(photoList.get(i).isSelect());
                    list1.add(bxFile);
                }
                // convert applies item.isSelect to the select image on each bind, so
                // notifyDataSetChanged is enough to redraw the ticks.
                photoAdapter = new CommonAdapter<FileBean>(mContext, list1, R.layout.gridview_item_img_select) {
                    @Override
                    public void convert(ViewHolder helper, FileBean item) {
                        ImageUtil.display(LocalFileMainActivity.this, helper.getImageView(R.id.img), item.getUrl());// 显示图片
                        helper.getImageView(R.id.select).setSelected(item.isSelect()); //选中效果
                    }
                };
                photoGrid.setAdapter(photoAdapter);
                photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Flips the tapped copy in list1, then copies the flag onto the matching
                        // photoList entry by path, so it is kept when the grid is rebuilt.
                        list1.get(position).setSelect(!list1.get(position).isSelect()); //选中取反
                        for (int i = 0; i < photoList.size(); i++) {
                            if (photoList.get(i).getFilePath().equals(list1.get(position).getPath())) {
                                photoList.get(i).setSelect(list1.get(position).isSelect());
                                if (photoList.get(i).isSelect()) {
                                    selectList.add(list1.get(position));
                                } else {
                                    selectList.remove(list1.get(position));
                                }
                                break;
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                        size.setText(getAllFileSize());
                        sure.setText("确定(" + selectList.size() + ")");
                    }
                });


                /*音乐*/
            } else if (4 == msg.what) {
                // Audio uses the same single "key" group layout as video, with its own title.
                parent.clear();
                map.clear();
                Map<String, String> parent1 = new HashMap<String, String>();
                parent1.put("key", "key");
                parent1.put("name", "音频文件");
                parent.add(parent1);
                List<FileBean> list1 = new ArrayList<FileBean>();
                map.put("key", list1);
                for (int i = 0; i < musicList.size(); i++) {
                    FileBean bxFile = new FileBean();
                    bxFile.setName(musicList.get(i).getFileName());
                    bxFile.setSize(musicList.get(i).getFileSizeStr());
                    bxFile.setSizeLong(musicList.get(i).getFileSize());
                    bxFile.setTime(musicList.get(i).getLastModifyTimeStr());
                    bxFile.setTimeLong(musicList.get(i).getLastModifyTime());
                    bxFile.setPath(musicList.get(i).getFilePath());
                    bxFile.setType(musicList.get(i).getMimeType().name());
                    bxFile.setIconResId(R.drawable.bxfile_file_mp3);
                    bxFile.setSelect(musicList.get(i).isSelect());
                    map.get("key").add(bxFile);
                }
                mAdapter = new LocalFileExpandListViewAdapter(mContext, parent, map);
                expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).setSelect(!map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());
                        for (int i = 0; i < musicList.size(); i++) {
                            if (musicList.get(i).getFilePath().equals(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).getPath())) {
                                musicList.get(i).setSelect(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());

                                if (musicList.get(i).isSelect()) {
                                    selectList.add(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition));
                                } else {
                                    selectList.remove(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition));
                                }
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        size.setText(getAllFileSize());
                        sure.setText("确定(" + selectList.size() + ")");
                        return false;
                    }
                });
                expandListView.setAdapter(mAdapter);
                expandListView.setOnHeaderUpdateListener(LocalFileMainActivity.this);
                /*其他*/
            } else if (5 == msg.what) {
                // Three groups for the other tab. The loops below place each otherList entry by
                // its type string; any type not matched by a branch gets no row.
                parent.clear();
                map.clear();
                Map<String, String> parent1 = new HashMap<String, String>();
                parent1.put("key", "zip_rar");
                parent1.put("name", "压缩文件");
                parent.add(parent1);
                Map<String, String> parent2 = new HashMap<String, String>();
                parent2.put("key", "html_txt");
                parent2.put("name", "电子书");
                parent.add(parent2);
                Map<String, String> parent3 = new HashMap<String, String>();
                parent3.put("key", "more");
                parent3.put("name", "更多");
                parent.add(parent3);
                List<FileBean> list1 = new ArrayList<FileBean>();
                map.put("zip_rar", list1);
                List<FileBean> list2 = new ArrayList<FileBean>();
                map.put("html_txt", list2);
                List<FileBean> list3 = new ArrayList<FileBean>();
                map.put("more", list3);
                for (int i = 0; i < otherList.size(); i++) {
                    // Archives: "zip" or "rar".
                    if (otherList.get(i).getType().equals("zip") || otherList.get(i).getType().equals("rar")) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(otherList.get(i).getName());
                        bxFile.setSize(otherList.get(i).getSize());
                        bxFile.setSizeLong(otherList.get(i).getSizeLong());
                        bxFile.setTime(otherList.get(i).getTime());
                        bxFile.setTimeLong(otherList.get(i).getTimeLong());
                        bxFile.setPath(otherList.get(i).getPath());
                        bxFile.setType(otherList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_zip);
                        bxFile.setSelect(otherList.get(i).isSelect());
                        map.get("zip_rar").add(bxFile);
                    } else if (otherList.get(i).getType().equals("txt") || otherList.get(i).getType().equals("html") || otherList.get(i).getType().equals("log")) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(otherList.get(i).getName());
                        bxFile.setSize(otherList.get(i).getSize());
                        bxFile.setSizeLong(otherList.get(i).getSizeLong());
                        bxFile.setTime(otherList.get(i).getTime());
                        bxFile.setTimeLong(otherList.get(i).getTimeLong());
                        bxFile.setPath(otherList.get(i).getPath());
                        bxFile.setType(otherList.get(i).getType());
                        if (otherList.get(i).getType().equals("txt")) {
                            bxFile.setIconResId(R.drawable.bxfile_file_txt);
                        } else if (otherList.get(i).getType().equals("html")) {
                            bxFile.setIconResId(R.drawable.bxfile_file_html);
                        } else if (otherList.get(i).getType().equals("log")) {
                            bxFile.setIconResId(R.drawable.bxfile_file_txt);
                        }
                        bxFile.setSelect(otherList.get(i).isSelect());
                        map.get("html_txt").add(bxFile);
                    } else if (otherList.get(i).getType().equals("apk")) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(otherList.get(i).getName());
                        bxFile.setSize(otherList.get(i).getSize());
                        bxFile.setSizeLong(otherList.get(i).getSizeLong());
                        bxFile.setTime(otherList.get(i).getTime());
                        bxFile.setTimeLong(otherList.get(i).getTimeLong());
                        bxFile.setPath(otherList.get(i).getPath());
                        bxFile.setType(otherList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_apk);
                        bxFile.setSelect(otherList.get(i).isSelect());
                        map.get("more").add(bxFile);
                    } else if (otherList.get(i).getType().equals("tag")) {
                        FileBean bxFile = new FileBean();
                        bxFile.setName(otherList.get(i).getName());
                        bxFile.setSize(otherList.get(i).getSize());
                        bxFile.setSizeLong(otherList.get(i).getSizeLong());
                        bxFile.setTime(otherList.get(i).getTime());
                        bxFile.setTimeLong(otherList.get(i).getTimeLong());
                        bxFile.setPath(otherList.get(i).getPath());
                        bxFile.setType(otherList.get(i).getType());
                        bxFile.setIconResId(R.drawable.bxfile_file_unknow);
                        bxFile.setSelect(otherList.get(i).isSelect());
                        map.get("more").add(bxFile);
                    }
                }
                // Same adapter rebuild and toggle pattern as the other list tabs, matched to
                // otherList by path.
                mAdapter = new LocalFileExpandListViewAdapter(mContext, parent, map);
                expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).setSelect(!map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());
                        for (int i = 0; i < otherList.size(); i++) {
                            if (otherList.get(i).getPath().equals(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).getPath())) {
                                otherList.get(i).setSelect(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition).isSelect());
                                if (otherList.get(i).isSelect()) {
                                    selectList.add(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition));
                                } else {
                                    selectList.remove(map.get(LocalFileMainActivity.this.parent.get(groupPosition).get("key")).get(childPosition));
                                }
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        size.setText(getAllFileSize());
                        sure.setText("确定(" + selectList.size() + ")");
                        return false;
                    }
                });
                expandListView.setAdapter(mAdapter);
                expandListView.setOnHeaderUpdateListener(LocalFileMainActivity.this);
            } else if (msg.what == 0) {
                // Code 0 comes from a loader whose list stayed null; it shows an empty expandable
                // list instead of the previous tab's groups.
                parent.clear();
                map.clear();
                mAdapter = new LocalFileExpandListViewAdapter(LocalFileMainActivity.this, parent, map);
                expandListView.setAdapter(mAdapter);
                expandListView.setOnHeaderUpdateListener(LocalFileMainActivity.this);
            }
        }
    };

    /**
     * Queries the external MediaStore Files table for paths ending in .doc, .docx, .xls, .ppt or
     * .txt, newest modification first, and turns each row into a FileBean with its path, name, raw
     * and display sizes, time and BXFile type name.
     */
    public List<FileBean> getDocumentListData() {
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA};
        // LIKE with a leading % matches the path suffix, so the filter works on file extensions
        // rather than on the MIME_TYPE column.
        String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt'" + ")";
        List<FileBean> dataList = new ArrayList<FileBean>();
        ContentResolver cr = this.mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"), projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        int columnIndexOrThrow_ID = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        int columnIndexOrThrow_MIME_TYPE = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
        int columnIndexOrThrow_DATA = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        int columnIndexOrThrow_SIZE = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
        int columnIndexOrThrow_DATE_MODIFIED = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // doc_type maps to DOC (0), XLS (1), PPT (2) or TXT (3) further down.
                int doc_type = 0;
                String mime_type;
                String path = cursor.getString(columnIndexOrThrow_DATA);
                // The extension is the text after the last dot; a path without a dot is skipped.
                int position_do = path.lastIndexOf(".");
                if (position_do != -1) {
                    mime_type = path.substring(position_do + 1, path.length());
                    // The contains checks run in order, so "docx" matches "doc" and becomes DOC.
                    if (mime_type.contains("doc")) {
                        doc_type = 0;
                    } else if (mime_type.contains("xls")) {
                        doc_type = 1;
                    } else if (mime_type.contains("ppt")) {
                        doc_type = 2;
                    } else if (mime_type.contains("txt")) {
                        doc_type = 3;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                // The display name is the text after the last separator; a path without a
                // separator gives no row.
                int position_x = path.lastIndexOf(File.separator);
                if (position_x != -1) {
                    String displayName = path.substring(position_x + 1, path.length());
                    cursor.getInt(columnIndexOrThrow_ID);
                    cursor.getString(columnIndexOrThrow_MIME_TYPE);
                    long size = cursor.getLong(columnIndexOrThrow_SIZE);
                    long modified_date = cursor.getLong(columnIndexOrThrow_DATE_MODIFIED);
                    FileBean bxFile = new FileBean();
                    bxFile.setPath(path);
                    bxFile.setName(displayName);
                    // Unlike getAllFileSize these strings are not rounded; for example 1536 bytes
                    // gives "1.5KB" and 3145728 gives "3.0M".
                    if (size > 1024 * 1024) {
                        bxFile.setSize(size / 1048576.0 + "M");
                    } else if (size > 1024) {
                        bxFile.setSize(size / 1024.0 + "KB");
                    } else {
                        bxFile.setSize(size + "B");
                    }
                    bxFile.setSizeLong(size);
                    // DATE_MODIFIED is passed through TimeExchange and formatted as "yyyy-MM-dd
                    // HH:mm:ss"; the raw value is also kept in timeLong.
                    bxFile.setTime(TimeExchange.DateToString(TimeExchange.TimestampToDate(modified_date), "yyyy-MM-dd HH:mm:ss"));
                    bxFile.setTimeLong(modified_date);
                    if (doc_type == 0) {
                        bxFile.setType(BXFile.MimeType.DOC.name());
                    } else if (doc_type == 1) {
                        bxFile.setType(BXFile.MimeType.XLS.name());
                    } else if (doc_type == 2) {
                        bxFile.setType(BXFile.MimeType.PPT.name());
                    } else if (doc_type == 3) {
                        bxFile.setType(BXFile.MimeType.TXT.name());
                    }
                    // Every document gets the same icon here; the handler sets the icon again when
                    // it copies rows.
                    bxFile.setIconResId(R.drawable.bxfile_file_doc);
                    dataList.add(bxFile);
                }
            }
        }
        return dataList;
    }

    /**
     * Same query and row building as getDocumentListData, but for archive, web, package and text
     * suffixes; the type is stored as a lower-case extension string, not a BXFile type name.
     */
    public List<FileBean> getOtherDocumentListData() {
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA};
        // The suffixes here decide which rows the cursor returns; the extension checks below only
        // sort the rows that pass this filter.
        String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.zip'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.rar'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.html'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'" + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt'" + ")";
        List<FileBean> dataList = new ArrayList<FileBean>();
        ContentResolver cr = this.mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"), projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        int columnIndexOrThrow_ID = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        int columnIndexOrThrow_MIME_TYPE = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
        int columnIndexOrThrow_DATA = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        int columnIndexOrThrow_SIZE = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
        int columnIndexOrThrow_DATE_MODIFIED = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int doc_type = 0;
                String mime_type;
                String path = cursor.getString(columnIndexOrThrow_DATA);
                int position_do = path.lastIndexOf(".");
                if (position_do != -1) {
                    mime_type = path.substring(position_do + 1, path.length());
                    // Checked in order, so the first matching substring decides the type; an
                    // extension matching none of them is skipped.
                    if (mime_type.contains("zip")) {
                        doc_type = 0;
                    } else if (mime_type.contains("rar")) {
                        doc_type = 1;
                    } else if (mime_type.contains("html")) {
                        doc_type = 2;
                    } else if (mime_type.contains("txt")) {
                        doc_type = 3;
                    } else if (mime_type.contains("apk")) {
                        doc_type = 4;
                    } else if (mime_type.contains("log")) {
                        doc_type = 5;
                    } else if (mime_type.contains("tag")) {
                        doc_type = 6;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                int position_x = path.lastIndexOf(File.separator);
                if (position_x != -1) {
                    String displayName = path.substring(position_x + 1, path.length());
                    cursor.getInt(columnIndexOrThrow_ID);
                    cursor.getString(columnIndexOrThrow_MIME_TYPE);
                    long size = cursor.getLong(columnIndexOrThrow_SIZE);
                    long modified_date = cursor.getLong(columnIndexOrThrow_DATE_MODIFIED);

                    FileBean bxFile = new FileBean();
                    bxFile.setPath(path);
                    bxFile.setName(displayName);
                    if (size > 1024 * 1024) {
                        bxFile.setSize(size / 1048576.0 + "M");
                    } else if (size > 1024) {
                        bxFile.setSize(size / 1024.0 + "KB");
                    } else {
                        bxFile.setSize(size + "B");
                    }
                    bxFile.setSizeLong(size);
                    // Time text comes from TimeUitls.getTime, not from the TimeExchange pattern
                    // used for documents.
                    bxFile.setTime(TimeUitls.getTime(modified_date));
                    bxFile.setTimeLong(modified_date);
                    if (doc_type == 0) {
                        bxFile.setType("zip");
                    } else if (doc_type == 1) {
                        bxFile.setType("rar");
                    } else if (doc_type == 2) {
                        bxFile.setType("html");
                    } else if (doc_type == 3) {
                        bxFile.setType("txt");
                    } else if (doc_type == 4) {
                        bxFile.setType("apk");
                    } else if (doc_type == 5) {
                        bxFile.setType("log");
                    } else if (doc_type == 6) {
                        bxFile.setType("tag");
                    }
                    // The handler replaces this icon with one chosen from the type string when it
                    // builds the rows.
                    bxFile.setIconResId(R.drawable.bxfile_file_unknow);
                    dataList.add(bxFile);
                }
            }
        }
        return dataList;
    }

    @Override
    protected int getMainContentViewId() {
        // Android accepts requestWindowFeature only before a content view is set, so this call has
        // to keep running before the returned layout is applied.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_localfile;
    }
}
