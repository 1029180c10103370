/*
 * Shows the download list stored by DownloadDao and lets the user pause, resume or cancel each
 * entry. Downloader objects and their progress bars live in static maps keyed by URL, so they
 * outlive a single activity instance and are shared with DownloadTask and getDownloaders. onCreate
 * may first start a new download from intent extras, then builds the list, and showListView
 * creates a Downloader for each stored entry that lacks one. Updates arrive on mHandler: message
 * 100 adds progress to a bar and clears the row when the bar is full, 101 registers bars, and 102
 * removes a download.
 */
package com.pelnetro.wellapp.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.wellapp.bean.DownloadInfo;
import com.pelnetro.wellapp.bean.LoadInfo;
import com.pelnetro.wellapp.download.dao.DownloadDao;
import com.pelnetro.wellapp.download.service.Downloader;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传输历史
 */
public class TransferActivity extends Activity {
    private LinearLayout noFileArea = null;
    private ListView listView = null;
    /**
     * Static, so entries last for the life of the process across activity instances. Each
     * Downloader keeps the handler of the instance that created it.
     */
    private static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**
     * Filled through message 101 and emptied per URL when a download completes or is removed.
     */
    private static Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the amount just received for the URL in obj. For example, a bar with max
            // 1000 at progress 900 that receives 100 reaches its max and triggers the cleanup
            // below.
            if (msg.what == 100) {
                String url = (String) msg.obj;
                int length = msg.arg1;

                if (progressBars != null) {
                    ProgressBar bar = progressBars.get(url);
                    if (bar != null) {
                        bar.incrementProgressBy(length);
                        if (bar.getProgress() == bar.getMax()) {
                            // The row layout is reached by climbing four parents from the bar, so
                            // this depends on the exact view nesting of the row layout.
                            LinearLayout layout = (LinearLayout) bar.getParent().getParent().getParent().getParent();
                            TextView view = (TextView) layout.findViewById(R.id.fileName);
                            // On completion the bar, the downloader and the DAO record are all
                            // dropped. The row's child views are cleared, but the row itself stays
                            // in the list.
                            progressBars.remove(url);
                            Downloader dd = downloaders.get(url);
                            dd.delete(url);
                            downloaders.remove(url);
                            DownloadDao.getInstance(TransferActivity.this).delete(url);
                            layout.removeAllViews();
                        }
                    }
                }
            } else if (msg.what == 101) {
                // Merges the sent map into progressBars; a URL that is already present gets the
                // new bar.
                Map<String, ProgressBar> barMap = (Map<String, ProgressBar>) msg.obj;
                for (Map.Entry<String, ProgressBar> entry : barMap.entrySet()) {
                    progressBars.put(entry.getKey(), entry.getValue());
                }
            } else if (msg.what == 102) {
                // A registered downloader handles the deletion; without one, only the DAO record
                // is deleted. The row's views are cleared only if a bar was registered for the
                // URL.
                String url = (String) msg.obj;
                Downloader dd = downloaders.get(url);
                ProgressBar bar = progressBars.get(url);
                if (dd != null) {
                    dd.delete(url);
                    downloaders.remove(url);
                } else {
                    DownloadDao.getInstance(TransferActivity.this).delete(url);
                }
                if (bar != null) {
                    progressBars.remove(url);
                    LinearLayout layout = (LinearLayout) bar.getParent().getParent().getParent().getParent();
                    TextView view = (TextView) layout.findViewById(R.id.fileName);
                    layout.removeAllViews();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and reads the launch intent's extras, so the intent must
        // carry an extras bundle.
        beginDownload();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transfer);
        initTitleBar();        //初始化头部
        initContent();        //加载传输信息
        initBottomBar();        //初始化底部
    }

    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText(R.string.transfer_info);
        Button leftButton = (Button) findViewById(R.id.left_btn);
        Button rightButton = (Button) findViewById(R.id.right_btn);
        leftButton.setOnClickListener(new Button.OnClickListener() {    //返回按钮
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        rightButton.setVisibility(View.GONE);
        leftButton.setBackgroundResource(R.drawable.btn_title_back_normal);

    }

    private void initContent() {
        try {
            // Blocks the UI thread for 500 ms before the list is queried.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        noFileArea = (LinearLayout) findViewById(R.id.no_file_upload);
        ImageView noFileImageView = (ImageView) findViewById(R.id.no_file_image);
        noFileImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.downloading_none));
        listView = (ListView) findViewById(R.id.lv_uploadlist);
        List<DownloadInfo> lis = DownloadDao.getInstance(this).getDownloadList();
        // An empty list hides the ListView and shows the "no files" placeholder instead.
        if (lis.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            noFileArea.setVisibility(View.GONE);
            BaseAdapter adapter = showListView(lis);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            noFileArea.setVisibility(View.VISIBLE);
        }
    }

    private void initBottomBar() {
        TextView bottomTextView = (TextView) findViewById(R.id.viewDownText);
        bottomTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showFileList();
            }

        });
    }

    /**
     * When isFirst is true, the extras url, localFile, resouceName and fileSize start a download
     * through FileUtil. fileSize must be a decimal integer string, or parseInt throws
     * NumberFormatException.
     */
    public void beginDownload() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        Boolean isFirst = b.getBoolean("isFirst");
        if (isFirst == true) {
            String url = (String) b.get("url");
            String localFile = (String) b.get("localFile");
            String resouceName = (String) b.get("resouceName");
            String fileSize = (String) b.get("fileSize");

            FileUtil fileUtil = new FileUtil(this);
            fileUtil.startDownload(url, localFile, resouceName, Integer.parseInt(fileSize));
        }
    }

    /**
     * Reuses the Downloader already in the static map for a URL, so a running download keeps its
     * state; new ones are built with one thread and this activity's handler. Each LoadInfo gets
     * the downloader's current state before the adapter is built.
     */
    private BaseAdapter showListView(List<DownloadInfo> infos) {
        Map<String, LoadInfo> maps = new HashMap<String, LoadInfo>();
        for (DownloadInfo info : infos) {
            String url = info.getUrl();
            Downloader downloader = downloaders.get(url);
            if (downloader == null) {
                String fileName = info.getFileName();
                int fileSize = info.getFileSize();
                String localfile = info.getLocalFile();
                int threadcount = 1;
                downloader = new Downloader(fileSize, url, localfile, threadcount, fileName, this, mHandler);
                downloaders.put(url, downloader);
            }
            LoadInfo loadInfo = downloader.getLoadInfoFace();
            loadInfo.setState(downloader.getState());
            maps.put(url, loadInfo);
        }
        DownLoadAdapter adapter = new DownLoadAdapter(this, infos, maps);
        adapter.setHandler(mHandler);
        return adapter;
    }

    /**
     * Toggles one row between downloading and paused, judging the current state by its icon. A
     * pause icon means the download is paused, so a tap resumes it; any other icon pauses it. The
     * URL is read from the fileUrl text in the parent view, and a Downloader for it must already
     * be in the map.
     */
    public void handleFile(final View v) {
        ImageView iv = (ImageView) v.findViewById(R.id.download_control);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.downloadProgressBar);
        TextView downloadStatus = (TextView) v.findViewById(R.id.downloadStatus);
        TextView fileUrlView = (TextView) ((View) v.getParent()).findViewById(R.id.fileUrl);
        String url = (String) fileUrlView.getText();
        if (iv.getDrawable().getConstantState().equals(this.getResources().getDrawable(R.drawable.pause).getConstantState())) {
            iv.setImageDrawable(this.getResources().getDrawable(R.drawable.downloading));
            progressBar.setVisibility(View.VISIBLE);
            downloadStatus.setVisibility(View.GONE);
            //继续下载
            Downloader downLoader = downloaders.get(url);
            // Calls download() only when the downloader is not already running, so a download is
            // never started twice.
            if (!downLoader.isdownloading()) {
                downLoader.download();
            }
        } else {
            //暂停下载
            iv.setImageDrawable(this.getResources().getDrawable(R.drawable.pause));
            progressBar.setVisibility(View.GONE);
            downloadStatus.setVisibility(View.VISIBLE);
            Downloader downLoader = downloaders.get(url);
            downLoader.pause();
        }
    }

    private void showFileList() {
        Intent intent = new Intent(TransferActivity.this, FileListActivity.class);
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then clears the row's views and stops and deletes the download by
     * URL. Last, it deletes the local file, whose path is read from the downloader before stop.
     */
    private void stopDownload(final View v) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确定取消下载?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LinearLayout generalLayout = (LinearLayout) v.getParent().getParent().getParent();
                        TextView textView = (TextView) ((View) v.getParent()).findViewById(R.id.fileUrl);
                        String url = (String) textView.getText();
                        generalLayout.removeAllViews();
                        Downloader downloader = downloaders.get(url);
                        String localfile = downloader.getLocalfile();
                        downloader.stop();
                        downloader.delete(url);
                        File f = new File(localfile);
                        f.delete();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Returns the shared static map itself, so callers see and change the same entries.
     */
    public static Map<String, Downloader> getDownloaders() {
        return downloaders;
    }

    public LinearLayout getNoFileArea() {
        return noFileArea;
    }

    public ListView getListView() {
        return listView;
    }


    /**
     * Params are url, local file, thread count, file name and file size, with the count and size
     * parsed by parseInt. Any Downloader already mapped to the URL is reused. The lookup runs in
     * the background, and a null result for a downloader that is already running stops
     * onPostExecute from starting it again on the UI thread.
     */
    public class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Downloader downloader = null;
        String urlstr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            downloader = downloaders.get(urlstr);
            if (downloader == null) {
                String localfile = params[1];
                int threadcount = Integer.parseInt(params[2]);
                String fileName = params[3];
                int fileSize = Integer.parseInt(params[4]);
                downloader = new Downloader(fileSize, urlstr, localfile, threadcount, fileName, TransferActivity.this, mHandler);
                downloaders.put(urlstr, downloader);
            }
            if (downloader.isdownloading())
                return null;
            return downloader.getLoadInfoFace();
        }

        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                downloader.download();
            }
        }
    }

}
