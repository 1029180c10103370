/*
 * Screen for creating or editing one record: a type picked in mqsb_mqlx, a free-text description,
 * a location address, and up to nine attachments, which it saves or saves-and-submits to the
 * server. initComponents wires the views, restores image paths kept by AppHelper and starts a
 * location lookup. For an existing record (an "unid" extra), initData also loads the record's
 * fields and its server-side attachments. All attachments live in `list`, shown by GridAdapter
 * behind a fixed "add" cell, so grid position p is list index p - 1. Items from the server carry
 * file type "unid" with the server id as their path, while captured or picked items carry a local
 * file path. A save posts the fields as JSON and then uploads the local attachments one by one
 * before the screen closes.
 */
package com.pelnetro.wellapp.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.EventAnnexBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.FileBean;
import com.pelnetro.wellapp.bean.GridViewBean;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.constants.Common;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.main.RecordAudioActivity;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.myuser.MqsbOnlyReadActivity;
import com.pelnetro.wellapp.office.ss.MyLocationActivity;
import com.pelnetro.wellapp.utils.AddressLocation;
import com.pelnetro.wellapp.utils.AddressUtils;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.AppHelper;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.GetFileUtils;
import com.pelnetro.wellapp.utils.IAddressLocateDelegate;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.JZLocationConverter;
import com.pelnetro.wellapp.utils.PermissionUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TimeUitls;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.pelnetro.wellapp.view.TextTextView2;
import com.pelnetro.wellapp.view.alertview.AlertView;
import com.pelnetro.wellapp.view.alertview.OnItemClickListener;
import com.pelnetro.wellapp.view.localfile.BXFile;
import com.pelnetro.wellapp.view.localfile.LocalFileMainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state is shared across click listeners, activity results, HTTP callbacks, the location
 * listener and the inner adapter. Most methods read or write the `list`, `unid`, `path` and
 * coordinate fields directly rather than passing values around.
 */
public class MqsbAddActivity extends WisdomActivity {
    private GridNoScrollView gridNoScrollView;
    private GridAdapter adapter;
    /**
     * Request code 0. onActivityResult handles it by appending the current `path` with the head
     * icon and no file type, so the adapter shows such an item with the unknown-file icon.
     */
    private static final int TAKE_PICTURE = 0x000000;
    private TextView address;
    private RelativeLayout locate;
    private EditText content;
    /**
     * Custom field holding two values: getSelect() is the stored code and getContent() the display
     * text. Both are sent on save and both are restored by requestData.
     */
    private TextTextView2 mqsb_mqlx;

    private Button mqsb_zsbc;
    private Button mqsb_zjtj;

    //定位
    private AddressUtils mAu;
    /**
     * Written by CustomLocationListener as "longitude,latitude" in WGS-84, for example
     * "113.1,27.6". Longitude comes first.
     */
    private String position;
    //附件
    private LinearLayout mqsb_blqk_lin;
    /**
     * Attachments in grid order, excluding the add cell. Every onActivityResult branch that adds
     * an item first refuses when the list already holds nine. getList2 and the AppHelper restore
     * append without that check.
     */
    private List<GridViewBean> list = new ArrayList<GridViewBean>();
    /**
     * Null means a new record, so saves send "Insert" and the insert-only fields. After the first
     * successful save, it is replaced by the id the server returns in "content". That lets later
     * saves, uploads, downloads and deletes address the same document.
     */
    private String unid;

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "渌口管理大家拍");

        // A missing extra leaves unid null. That single value decides insert versus update,
        // whether initData loads server data, and whether location results may overwrite the
        // address.
        unid = getIntent().getStringExtra("unid");

        mqsb_mqlx = (TextTextView2) findViewById(R.id.mqsb_mqlx);
        mqsb_zsbc = (Button) findViewById(R.id.mqsb_zsbc);
        mqsb_zjtj = (Button) findViewById(R.id.mqsb_zjtj);

        locate = (RelativeLayout) findViewById(R.id.locate);
        address = (TextView) findViewById(R.id.address);
        content = (EditText) findViewById(R.id.content);
        mqsb_blqk_lin = (LinearLayout) findViewById(R.id.mqsb_blqk_lin);
        //从新建页面从新加载图片
        List<String> ptrList = AppHelper.getListPicPath(this);
        if (ptrList != null) {
            for (int i = 0; i < ptrList.size(); i++) {
                GridViewBean gvb = new GridViewBean();
                gvb.setPath(ptrList.get(i));
                gvb.setIconId(R.drawable.bxfile_file_jpg);
                gvb.setName(FileUtils.getFileName(ptrList.get(i)));
                gvb.setFileType(BXFile.MimeType.IMAGE.name());
                list.add(gvb);
            }
        }
        gridNoScrollView = (GridNoScrollView) findViewById(R.id.gridview);

        mAu = new AddressUtils();
        // Starts the asynchronous lookup. Its result reaches CustomLocationListener, which fills
        // the address through mHandler and stores the coordinates in sjjd and sjwd. myListener is
        // a field initializer, so it already exists when this runs.
        mAu.locateAddress(this, myListener);

        mqsb_zsbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is checked before the type, so at most one toast shows per tap.
                // With both filled, unid picks "Insert" for a new record and "Update" otherwise.
                if (StringUtil.isEmpty(content.getText().toString())) {
                    ToastUtil.showShortToast(mContext, "请填写内容");
                } else if (StringUtil.isEmpty(mqsb_mqlx.getContent())) {
                    ToastUtil.showShortToast(mContext, "请选择类型");
                } else {
                    if (unid == null) {
                        saveDoc("Insert");
                    } else {
                        saveDoc("Update");
                    }
                }
            }
        });
        // The callback registered with the base class closes this screen and ignores its string
        // argument.
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String str) {
                finish();
            }
        });

        // Same validation as the save button, but it calls saveDocAndSend, whose success path
        // opens the read-only view of the record.
        mqsb_zjtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(content.getText().toString())) {
                    ToastUtil.showShortToast(mContext, "请填写内容");
                } else if (StringUtil.isEmpty(mqsb_mqlx.getContent())) {
                    ToastUtil.showShortToast(MqsbAddActivity.this.mContext, "请选择类型");
                } else {
                    if (unid == null) {
                        saveDocAndSend("Insert");
                    } else {
                        saveDocAndSend("Update");
                    }
                }
            }
        });

        adapter = new GridAdapter(this);
        gridNoScrollView.setAdapter(adapter);
        // arg2 is the grid position. Position 0 opens the action sheet, and any other position
        // opens list item arg2 - 1.
        gridNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                if (arg2 == 0) {
                    // The option index passed to onItemClick follows this array: 0 photo, 1 video,
                    // 2 audio, 3 local file.
                    new AlertView("选择操作", null, "取消", null,
                            new String[]{"拍照", "录制视频", "录音", "从本地选取"}, mContext,
                            AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                boolean permission = false;
                                // Without camera permission it only requests it under code 30 and
                                // returns. The capture does not start now, so the user must pick
                                // the option again once permission is granted.
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    permission = true;
                                } else {
                                    permission = false;
                                }
                                if (!permission) {
                                    //请求权限
                                    PermissionUtil.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 30);
                                } else {
                                    tackPhoto();
                                }
                            } else if (position == 1) {
                                boolean permission = false;
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    permission = true;
                                } else {
                                    permission = false;
                                }
                                if (!permission) {
                                    //请求权限
                                    PermissionUtil.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 30);
                                } else {
                                    // The SAVE_SP_PATH directory is created, but the video itself
                                    // is written under the app's external files directory with a
                                    // millisecond timestamp name. That name is kept in `path` for
                                    // the 3000 result.
                                    File dir = new File(Common.SAVE_SP_PATH);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    Intent openCameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    //保存视频的路径
                                    path = mContext.getExternalFilesDir("").getPath() + File.separator + System.currentTimeMillis() + ".mp4";
                                    File file = new File(path);
                                    Uri imageUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        imageUri = FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp.fileprovider", file);
                                        openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        imageUri = Uri.fromFile(file);
                                    }
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    // A quality extra of 0 asks the camera app for its low-quality
                                    // recording.
                                    openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                    startActivityForResult(openCameraIntent, 3000);
                                }
                            } else if (position == 2) {
                                // Audio permission goes through PermissionUtil, and the same
                                // request code 30 as the camera is used. Recording starts only if
                                // permission is already held.
                                boolean permission = PermissionUtil.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO);
                                if (!permission) {
                                    //请求权限
                                    PermissionUtil.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 30);
                                } else {
                                    tackAudio();
                                }
                            } else if (position == 3) {
                                // The picker's choices come back through its static selectList,
                                // which is read in the 8888 branch of onActivityResult.
                                Intent intent = new Intent(mContext, LocalFileMainActivity.class);
                                startActivityForResult(intent, 8888);
                            }
                        }
                    }).show();
                } else {
                    // A server attachment is first looked for as a cached copy named "<server
                    // id>.<extension of its caption>" in external files. For example, id "ABC"
                    // with caption "plan.pdf" gives ".../ABC.pdf". If opening it throws, the file
                    // is downloaded under that same name.
                    if (list.get(arg2 - 1).getFileType() != null
                            && list.get(arg2 - 1).getFileType().equals("unid")) {
                        //根据GUID判断是不是已经下载到本地了.如果下载到了本地就直接调用.
                        String str = FileUtils.getFileExtension(list.get(arg2 - 1).getName());
                        //截取后缀名字
                        try {
                            Intent i = FileUtil.openFile(mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + list.get(arg2 - 1).getPath() + "." + str, mContext);
                            startActivity(i);
                        } catch (Exception e) {
                            String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
                            // The download URL names the form, this document, the attachment
                            // category "normal" and the attachment's server id. GridAdapter builds
                            // the same URL for image previews.
                            url = SystemUtil.getUrl(MqsbAddActivity.this.mActivity, url, "templateAttachmentAction", "down") + "&formUnid=" + formUnid + "&docUnid=" + unid + "&attrType=normal&unid=" + list.get(arg2 - 1).getPath();
                            //文件名称
                            downLoad(url, list.get(arg2 - 1).getPath() + "." + str);
                        }
                    } else {
                        try {
                            // Local items are opened straight from their file path. Any failure to
                            // build or start the viewer intent is dropped, and nothing happens.
                            Intent i = FileUtil.openFile(list.get(arg2 - 1).getPath(), mContext);
                            startActivity(i);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, MyLocationActivity.class);
                // Stored coordinates are WGS-84. They are converted to BD-09 before being passed,
                // both as strings (sjjd, sjwd) and as doubles (latitude, longitude). With no fix
                // yet, only the address extra is sent.
                if (!StringUtil.isEmpty(sjwd) && !StringUtil.isEmpty(sjjd)) {
                    // parseDouble throws on non-numeric text. The values come either from the
                    // location listener's numbers or from what the picker returned in its 1005
                    // result.
                    JZLocationConverter.LatLng latLng = new JZLocationConverter.LatLng(Double.parseDouble(sjwd), Double.parseDouble(sjjd));
                    JZLocationConverter.LatLng latLng1 = JZLocationConverter.wgs84ToBd09(latLng);
                    i.putExtra("sjjd", "" + latLng1.longitude);
                    i.putExtra("sjwd", "" + latLng1.latitude);
                    i.putExtra("latitude", latLng1.latitude);
                    i.putExtra("longitude", latLng1.longitude);
                }
                i.putExtra("address", addressStr);
                startActivityForResult(i, 1005);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 30:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mAu = new AddressUtils();
                    myListener = new CustomLocationListener();
                    mAu.locateAddress(mActivity, myListener);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        if (unid != null) {
            requestData();
            //显示附件布局
            getList2();
            mqsb_blqk_lin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下载附件
     */
    public void downLoad(String url, final String fileName) {
        RequestParams params = new RequestParams();
        // The empty params object means every identifier travels in the URL built by the caller.
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastUtil.showShortToast(mActivity, "下载失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("附件下载中，请稍等...");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    // The existence check uses the same path that is written below and that the
                    // click handler tries to open first.
                    File f = new File(mActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName);
                    if (!f.exists()) {
                        // Mode "rwd" makes each write of file content reach the storage device
                        // synchronously.
                        RandomAccessFile randomAccessFile = new RandomAccessFile(mActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName, "rwd");
                        InputStream is = new ByteArrayInputStream(arg2);
                        byte[] buffer = new byte[4096];
                        int length;
                        int itemInt;
                        int i = 0;
                        // The whole response is already in arg2, and it is copied in 4096-byte
                        // chunks. percent is the share written so far; for example, 8192 of 10000
                        // bytes gives 81.
                        while ((length = is.read(buffer)) != -1) {
                            randomAccessFile.write(buffer, 0, length);
                            i += length;
                            itemInt = arg2.length;
                            int percent = (int) (i * 100.0 / itemInt);
                        }
                        randomAccessFile.close();
                        is.close();
                        ToastUtil.showShortToast(mActivity, "下载成功");
                        Intent i2 = FileUtil.openFile(mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName, mContext);
                        startActivity(i2);
                    } else {
                        String str = FileUtils.getFileExtension(fileName);
                        // The extension check is case-sensitive, so "MP4" is not opened here.
                        if (str.equals("mp4") || str.equals("3gp")) {
                            Intent i = FileUtil.getVideoFileIntent(mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName);
                            startActivity(i);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the dialog from onStart is always closed.
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * 上传附件
     */
    private void uploadFile(List<GridViewBean> files, int index, Runnable finishRunnable) {
        // Null, empty or out-of-range input runs finishRunnable at once. So a save with no local
        // attachments finishes immediately.
        if (files == null || index < 0 || index >= files.size()) {
            if (finishRunnable != null) {
                finishRunnable.run();
            }
            return;
        }
        GridViewBean bean = files.get(index);
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/attachmentUpload.action";
        // docUnid is taken from the field at call time. Both save methods set unid from the server
        // response before starting the chain, so new records upload to their new id.
        url = SystemUtil.getFjUrl(mContext, url) + "&formUnid=" + formUnid + "&docUnid=" + unid + "&cfgtype=2&attrType=normal&flowUnid=&nodeUnid=";
        RequestParams params = new RequestParams();

        try {
            // If the file is missing, the exception is only printed and the request goes out
            // without a file part.
            params.put("file", new File(bean.getPath()));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            // One handler object is created per request, so this flag covers only the current
            // file.
            private boolean failed;

            @Override
            public void onStart() {
                super.onStart();
                // Only the first upload opens the dialog, and it stays open through the whole
                // chain until the last file or a failure.
                if (index == 0) {
                    showProgressDialog("附件上传中...");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                failed = true;
                ToastUtil.showShortToast(mContext, "附件上传失败");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // After a failure the chain ends here. The remaining files are not sent, and the
                // screen stays open because finishRunnable is skipped.
                if (failed) {
                    dismissProgressDialog();
                } else if (index == files.size() - 1) {
                    dismissProgressDialog();
                    if (finishRunnable != null) {
                        finishRunnable.run();
                    }
                } else {
                    uploadFile(files, index + 1, finishRunnable);
                }
            }
        });
    }

    @SuppressLint("SdCardPath")
    private void tackAudio() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        startActivityForResult(intent, 3002);
    }

    /**
     * Shared between capture launch and result handling. tackPhoto and the video option overwrite
     * it before launching, and the 2020 branch replaces it with the stamped copy's path.
     */
    private String path = "";

    @SuppressLint("SdCardPath")
    private void tackPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Common.SAVE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //保存图片的路径
        path = mContext.getExternalFilesDir("").getPath() + File.separator + UUID.randomUUID().toString() + ".jpg";
        File file = new File(path);
        if (!file.exists()) {
            try {
                // Pre-creating the file gives the FileProvider URI an existing target. A failure
                // here is silently ignored.
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 2020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // -1 is the value of RESULT_OK.
                if (-1 == resultCode) {
                    if (list.size() >= 9) {
                        ToastUtil.showShortToast(this, "最多只能上传9个附件");
                        return;
                    }
                    GridViewBean gvb = new GridViewBean();
                    gvb.setPath(path);
                    gvb.setIconId(R.drawable.head);
                    list.add(gvb);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1005:
                // Picker coordinates and address replace the current ones, so the next tap on
                // locate sends them back in. Only the address text is shown.
                if (resultCode == RESULT_OK) {
                    sjjd = data.getStringExtra("sjjd");
                    sjwd = data.getStringExtra("sjwd");
                    addressStr = data.getStringExtra("address");

                    address.setText(addressStr);
                }
                break;

            case 2020:
                if (resultCode == RESULT_OK) {
                    if (list.size() >= 9) {
                        ToastUtil.showShortToast(this, "最多只能上传9个附件");
                        return;
                    }
                    // The captured photo is compressed, and the current time is drawn at its lower
                    // left with the arguments 8, white, 4, 4. It is then saved under a UUID with
                    // hyphens removed. If saving throws, `path` still points to the raw capture.
                    Bitmap bitmap = Compressor.getDefault(this).compressToBitmap(new File(path));
                    Bitmap bit = ImageUtil.drawTextToLeftBottom(this, bitmap, TimeUitls.getCurrentTimess(), 8, Color.WHITE, 4, 4);
                    try {
                        path = ImageUtil.saveMyBitmap(bit, UUID.randomUUID().toString().replaceAll("-", ""));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    GridViewBean gvb = new GridViewBean();
                    gvb.setPath(path);
                    gvb.setIconId(R.drawable.head);
                    // A fixed label rather than the real file name.
                    gvb.setName("1.jpg");
                    gvb.setFileType(BXFile.MimeType.IMAGE.name());
                    list.add(gvb);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 3000:
                if (resultCode == RESULT_OK) {
                    if (list.size() >= 9) {
                        ToastUtil.showShortToast(this, "最多只能上传9个附件");
                        return;
                    }
                    GridViewBean gvb = new GridViewBean();
                    gvb.setPath(path);
                    gvb.setIconId(R.drawable.grb);
                    gvb.setFileType("video");
                    gvb.setName("1.mp4");
                    if (path != null) {
                        // A 50 by 50 MICRO_KIND frame from the video is kept on the item, and the
                        // adapter draws it for type "video".
                        gvb.setBitmap(GetFileUtils.getVideoThumbnail(path, 50, 50, MediaStore
                                .Images.Thumbnails.MICRO_KIND));
                    }
                    list.add(gvb);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 3002:
                if (resultCode == RESULT_OK) {
                    if (list.size() >= 9) {
                        ToastUtil.showShortToast(this, "最多只能上传9个附件");
                        return;
                    }
                    // The item type is MUSIC, so the adapter shows its iconId, the mp3 icon. The
                    // bitmap set below is not drawn for this type.
                    String sp = data.getStringExtra("path");
                    GridViewBean gvb = new GridViewBean();
                    gvb.setPath(sp);
                    gvb.setIconId(R.drawable.bxfile_file_mp3);
                    gvb.setFileType(BXFile.MimeType.MUSIC.name());
                    gvb.setName("1.mp3");
                    if (sp != null) {
                        gvb.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_18));
                    }
                    list.add(gvb);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 8888:
                // Read from the picker's static list before the result code is checked. A
                // selection that would bring the total above nine is rejected whole. For example,
                // 7 items plus 3 selected gives 10, so nothing is added and the toast says 2 more
                // are allowed.
                List<FileBean> selectList = LocalFileMainActivity.selectList;
                if (resultCode == RESULT_OK && !selectList.isEmpty()) {
                    if (list.size() >= 9) {
                        ToastUtil.showShortToast(this, "最多只能上传9个附件");
                        return;
                    } else if (list.size() + selectList.size() > 9) {
                        ToastUtil.showShortToast(this, "您最多只能再上传" + (9 - list.size()) + "个附件,请重新选择.");
                        return;
                    }
                    for (int i = 0; i < selectList.size(); i++) {
                        GridViewBean gvb = new GridViewBean();
                        FileBean fileBean = selectList.get(i);
                        if (fileBean.getType().equals(BXFile.MimeType.IMAGE.name())) {
                            Bitmap bitmap = null;
                            try {
                                // Picked images are recompressed and saved as a new file, and that
                                // file is what gets uploaded. If saving fails, the item is still
                                // added without a path. The bitmap is recycled in finally either
                                // way.
                                bitmap = Compressor.getDefault(this).compressToBitmap(new File(fileBean.getPath()));
                                String path = ImageUtil.saveMyBitmap(bitmap, UUID.randomUUID().toString().replaceAll("-", ""));
                                gvb.setPath(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            gvb.setPath(fileBean.getPath());
                        }
                        gvb.setIconId(fileBean.getIconResId());
                        gvb.setName(fileBean.getName());
                        gvb.setFileType(fileBean.getType());
                        list.add(gvb);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getMainContentViewId() {
        // requestWindowFeature must run before the content view is set, or Android throws. It
        // therefore sits in the method that supplies the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_mqsb_add;
    }

    /**
     * 信息标识
     */
    private String formUnid = "9768AF2E0E879317E81E8F0396A59439";

    /**
     * 描述 保存
     */
    public void saveDoc(String action) {
        final String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        String fullUrl = SystemUtil.getUrl(mContext, url, "mqhd_mqsbMqMqsbDocAction", "saveDoc") + "&formUnid=" + formUnid;
        List<Fields> fList = new ArrayList<Fields>();
        RequestData requestD = new RequestData();
        requestD.setUnid(unid);
        requestD.setFlowUnid("0A41F520420E8761F24E72DB64640048");
        requestD.setNodeUnid("6104C3D62FDA4189582C72DBAD13EFF4");
        requestD.setFormUnid(formUnid);
        // RecordData is an inner class, so it must be created through the RequestData instance.
        RequestData.RecordData red = requestD.new RecordData();

        red.setBeanFlag(action);
        red.setPkValue("");
        try {
            Fields fields = new Fields();
            // Only new records get the user id, the initial mqsb_mqjd value "1", the creator name
            // and id, and an empty mq_mqsb_id. Updates instead send the modifier name and id.
            if (unid == null) {
                fields.setName("mqsb_yhid");
                // SharedPreferencesUtils.get returns an Object, and appending "" turns it into a
                // String. The default "" makes a missing preference become an empty value.
                fields.setValue(SharedPreferencesUtils.get(this, "userUnid", "") + "");
                fList.add(fields);
                Fields fields1 = new Fields();
                fields1.setName("mqsb_mqjd");
                fields1.setValue("1");
                fList.add(fields1);

                Fields fields2 = new Fields();
                fields2.setName("mqsb_cjry");
                fields2.setValue(SharedPreferencesUtils.get(this, "wgymc", "") + "");
                fList.add(fields2);

                Fields fields3 = new Fields();
                fields3.setName("mqsb_cjryid");
                fields3.setValue(SharedPreferencesUtils.get(this, "userUnid", "") + "");
                fList.add(fields3);

                Fields fields4 = new Fields();
                fields4.setName("mq_mqsb_id");
                fields4.setValue("");
                fList.add(fields4);
            } else {
                Fields fields1 = new Fields();
                fields1.setName("mqsb_xgry");
                fields1.setValue(SharedPreferencesUtils.get(this, "wgymc", "") + "");
                fList.add(fields1);

                Fields fields2 = new Fields();
                fields2.setName("mqsb_xgryid");
                fields2.setValue(SharedPreferencesUtils.get(this, "userUnid", "") + "");
                fList.add(fields2);
            }

            Fields fields1 = new Fields();
            fields1.setName("mqsb_mqlx");
            // The value is the stored code and the display value is the visible label, taken from
            // the same type field.
            fields1.setValue(mqsb_mqlx.getSelect());
            fields1.setDisplayValue(mqsb_mqlx.getContent());
            fList.add(fields1);

            Fields fields2 = new Fields();
            fields2.setName("mqsb_mqms");
            fields2.setValue(content.getText().toString());
            fList.add(fields2);

            Fields fields3 = new Fields();
            fields3.setName("mqsb_dd");
            // The address label's current text is sent, whether it came from the location lookup,
            // the picker or the loaded record.
            fields3.setValue(address.getText().toString());
            fList.add(fields3);

            Fields fields4 = new Fields();
            fields4.setName("mqsb_sbrxm");
            fields4.setValue(SharedPreferencesUtils.get(this, "wgymc", "") + "");
            fList.add(fields4);

            Fields fields5 = new Fields();
            fields5.setName("mqsb_sftb");
            fields5.setValue("1");
            fList.add(fields5);
            red.setFields(fList);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        requestD.setRecordData(red);
        try {
            RequestUtil.asyncRequest(mContext, fullUrl,
                    new StringEntity(new Gson().toJson(requestD), "utf-8"), new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgressDialog("保存中...");
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                            // Only failure and success close the dialog, and onFinish does not.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
                            dismissProgressDialog();
                            try {
                                // The reply must be a JSON object with "message", "success" and,
                                // for inserts, "content". A parse error is only printed.
                                JSONObject jo = new JSONObject(arg2);
                                ToastUtil.showShortToast(mActivity, jo.getString("message"));
                                if (jo.getBoolean("success")) {
                                    setResult(RESULT_OK);
                                    ToastUtil.showShortToast(mContext, "保存成功");
                                    if (unid == null) {
                                        // The new id must be stored before uploadFile runs,
                                        // because upload URLs use unid as docUnid.
                                        unid = jo.getString("content");
                                    }
                                    List<GridViewBean> files = new ArrayList<GridViewBean>();
                                    for (GridViewBean item : list) {
                                        // Items of type "unid" are already on the server, so only
                                        // local ones are uploaded.
                                        if (item.getFileType() != null && item.getFileType().equals("unid")) {
                                            continue;
                                        }
                                        files.add(item);
                                    }
                                    uploadFile(files, 0, new Runnable() {

                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                } else {
                                    ToastUtil.showShortToast(mActivity, "失败原因："
                                            + jo.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 保存并发送
     */
    public void saveDocAndSend(String action) {
        final String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        String fullUrl = SystemUtil.getUrl(mContext, url, "mqhd_mqsbMqMqsbDocAction", "saveDocAndSend") + "&formUnid=" + formUnid;
        List<Fields> fList = new ArrayList<Fields>();
        RequestData requestD = new RequestData();
        requestD.setUnid(unid);
        requestD.setFlowUnid("0A41F520420E8761F24E72DB64640048");
        requestD.setNodeUnid("6104C3D62FDA4189582C72DBAD13EFF4");
        requestD.setFormUnid(formUnid);
        RequestData.RecordData red = requestD.new RecordData();

        red.setBeanFlag(action);
        // Unlike saveDoc, the key is the record id, which is null for a new record.
        red.setPkValue(unid);
        try {
            Fields fields = new Fields();
            if (unid == null) {
                fields.setName("mqsb_yhid");
                fields.setValue(SharedPreferencesUtils.get(this, "userUnid", "") + "");
                fList.add(fields);
                Fields fields1 = new Fields();
                fields1.setName("mqsb_mqjd");
                fields1.setValue("1");
                fList.add(fields1);

                Fields fields2 = new Fields();
                fields2.setName("mqsb_cjry");
                fields2.setValue(SharedPreferencesUtils.get(this, "wgymc", "") + "");
                fList.add(fields2);

                Fields fields3 = new Fields();
                fields3.setName("mqsb_cjryid");
                fields3.setValue(SharedPreferencesUtils.get(this, "userUnid", "") + "");
                fList.add(fields3);

                Fields fields4 = new Fields();
                fields4.setName("mqsb_cjsj");
                // Creation time as local "yyyy-MM-dd HH:mm:ss", for example "2024-01-31 08:05:00";
                // the format is fixed by this string.
                fields4.setValue(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                fList.add(fields4);

                Fields fields5 = new Fields();
                fields5.setName("mq_mqsb_id");
                fields5.setValue("");
                fList.add(fields5);
            } else {
                Fields fields1 = new Fields();
                fields1.setName("mqsb_xgry");
                fields1.setValue(SharedPreferencesUtils.get(this, "wgymc", "") + "");
                fList.add(fields1);

                Fields fields2 = new Fields();
                fields2.setName("mqsb_xgryid");
                fields2.setValue(SharedPreferencesUtils.get(this, "userUnid", "") + "");
                fList.add(fields2);

                Fields fields3 = new Fields();
                fields3.setName("mqsb_xgsj");
                fields3.setValue(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                fList.add(fields3);
            }

            Fields fields1 = new Fields();
            fields1.setName("mqsb_mqlx");
            fields1.setValue(mqsb_mqlx.getSelect());
            fields1.setDisplayValue(mqsb_mqlx.getContent());
            fList.add(fields1);

            Fields fields2 = new Fields();
            fields2.setName("mqsb_mqms");
            fields2.setValue(content.getText().toString());
            fList.add(fields2);

            Fields fields3 = new Fields();
            fields3.setName("mqsb_dd");
            fields3.setValue(address.getText().toString());
            fList.add(fields3);

            Fields fields4 = new Fields();
            fields4.setName("mqsb_sbrxm");
            fields4.setValue(SharedPreferencesUtils.get(this, "wgymc", "") + "");
            fList.add(fields4);

            Fields fields5 = new Fields();
            fields5.setName("mqsb_sftb");
            fields5.setValue("1");
            fList.add(fields5);

            red.setFields(fList);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        requestD.setRecordData(red);
        try {
            RequestUtil.asyncRequest(mContext, fullUrl,
                    new StringEntity(new Gson().toJson(requestD), "utf-8"), new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgressDialog("保存提交中...");
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
                            dismissProgressDialog();
                            try {
                                JSONObject jo = new JSONObject(arg2);
                                ToastUtil.showShortToast(mActivity, jo.getString("message"));
                                if (jo.getBoolean("success")) {
                                    setResult(RESULT_OK);
                                    ToastUtil.showShortToast(mContext, "提交成功");
                                    if (unid == null) {
                                        unid = jo.getString("content");
                                    }
                                    List<GridViewBean> files = new ArrayList<GridViewBean>();
                                    for (GridViewBean item : list) {
                                        if (item.getFileType() != null && item.getFileType().equals("unid")) {
                                            continue;
                                        }
                                        files.add(item);
                                    }
                                    // Runs only if every upload succeeds. It passes the now-known
                                    // unid to the detail screen, then closes this one.
                                    uploadFile(files, 0, new Runnable() {

                                        @Override
                                        public void run() {
                                            Intent toMqsbDetail = new Intent(mContext, MqsbOnlyReadActivity.class);
                                            toMqsbDetail.putExtra("unid", unid);
                                            startActivity(toMqsbDetail);
                                            finish();
                                        }
                                    });
                                } else {
                                    ToastUtil.showShortToast(mActivity, "失败原因："
                                            + jo.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /*
     * *描述 删除附件
     */
    public void delete(String id, final int pos) {
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(this, url, "templateAttachmentAction", "delete") + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("docUnid", unid);
        params.put("attrType", "normal");
        params.put("unid", id);
        RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("删除中...");
            }

            @SuppressLint("UseValueOf")
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // The field is read as a string, so a JSON true or "true" both match. Any
                    // other value shows the failure toast and keeps the item.
                    if (jo.getString("success").equals("true")) {
                        ToastUtil.showShortToast(mActivity, "删除成功");
                        list.remove(pos);
                    } else {
                        ToastUtil.showShortToast(mActivity, "删除失败");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    System.out.println(e1.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Only changed and read through its two accessors.
         */
        private int selectedPosition = -1;
        /**
         * Only changed and read through its two accessors.
         */
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One more than the list for the add cell, so an empty list still shows one cell.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null for every position. Callers read `list` directly using position - 1.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated once and their views are cached in a ViewHolder tag. Reused
            // cells read the holder back.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.close = (ImageView) convertView.findViewById(R.id.close);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may come from any position, so visibility and images are reset on
            // every bind.
            holder.image.setVisibility(View.VISIBLE);
            // The add cell decodes its icon and hides the close button, so it cannot be removed.
            if (position == 0) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                holder.close.setVisibility(View.GONE);
            } else {
                holder.close.setVisibility(View.VISIBLE);
                // Types are matched by exact string. "video" uses the stored thumbnail, IMAGE
                // loads from the file path, and "unid" derives an icon from the caption's
                // extension. The other listed types use the item's iconId, and anything else,
                // including a null type, gets the unknown icon.
                if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("video")) {
                    holder.image.setImageBitmap(list.get(position - 1).getBitmap());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("audio")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("word")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.DOC.name())) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.TXT.name())) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.PPT.name())) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.XLS.name())) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.IMAGE.name())) {
                    ImageUtil.display(MqsbAddActivity.this, holder.image, list.get(position - 1).getPath());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("zip")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("rar")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("html")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("txt")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("apk")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("log")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("tag")) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.VIDEO.name())) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals(BXFile.MimeType.MUSIC.name())) {
                    holder.image.setImageResource(list.get(position - 1)
                            .getIconId());
                } else if (list.get(position - 1).getFileType() != null
                        && list.get(position - 1).getFileType().equals("unid")) {
                    // Extension matching is exact and mostly lowercase. Only jpg, png and jpeg in
                    // either all-lower or all-upper case get a live preview, and "excel" matches
                    // only that literal extension.
                    String str = FileUtils.getFileExtension(list.get(position - 1).getName());
                    if (str.equals("mp3")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_mp3);
                    } else if (str.equals("mp4")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_video);
                    } else if (str.equals("doc")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_doc);
                    } else if (str.equals("zip")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_zip);
                    } else if (str.equals("rar")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_zip);
                    } else if (str.equals("html")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_html);
                    } else if (str.equals("apk")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_apk);
                    } else if (str.equals("log")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_txt);
                    } else if (str.equals("txt")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_txt);
                    } else if (str.equals("tag")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_txt);
                    } else if (str.equals("ppt")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_ppt);
                    } else if (str.equals("pptx")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_ppt);
                    } else if (str.equals("excel")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_xls);
                    } else if (str.equals("amr")) {
                        holder.image.setImageResource(R.drawable.bxfile_file_mp3);
                    } else if (str.equals("jpg") || str.equals("png") || str.equals("JPG") || str.equals("PNG") || str.equals("jpeg") || str.equals("JPEG")) {
                        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
                        // Server images are previewed straight from their download URL, built the
                        // same way as in the grid click handler.
                        url = SystemUtil.getUrl(MqsbAddActivity.this.mActivity, url, "templateAttachmentAction", "down") + "&formUnid=" + formUnid + "&docUnid=" + unid + "&attrType=normal&unid=" + list.get(position - 1).getPath();
                        ImageUtil.display(MqsbAddActivity.this, holder.image, url);
                    } else {
                        holder.image.setImageResource(R.drawable.bxfile_file_unknow);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.bxfile_file_unknow);
                }
            }

            // The listener is rebound on each bind, so it captures this cell's current position.
            // Server items are deleted remotely first and leave the list only on success. Local
            // items leave the list at once.
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position - 1).getFileType() != null
                            && list.get(position - 1).getFileType().equals("unid")) {
                        delete(list.get(position - 1).getPath(), position - 1);
                    } else {
                        list.remove(position - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one grid cell.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView close;
        }
    }

    /**
     * Fetches the first page, of up to 12, of this record's "normal" attachments and appends each
     * one with a non-empty file name as a "unid" item. Its path is the server id, and its name is
     * the caption.
     */
    public void getList2() {
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(this, url, "templateAttachmentAction", "getList") + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("docUnid", unid);
        params.put("attrType", "normal");
        params.put("curPage", "1");
        params.put("pageSize", "12");
        RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // "content" is parsed as an array before "success" is checked. If it is not an
                    // array string, the JSONException is printed and nothing is added.
                    JSONArray ja = new JSONArray(jo.getString("content"));
                    if (jo.getString("success").equals("true")) {
                        for (int i = 0; i < ja.length(); i++) {
                            // The date pattern lets Gson read date fields of EventAnnexBean in
                            // that format.
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            EventAnnexBean annex = gson.fromJson(ja.getJSONObject(i).toString(),
                                    EventAnnexBean.class);
                            if (!StringUtil.isEmpty(annex.getFileName())) {
                                GridViewBean gvb = new GridViewBean();
                                gvb.setPath(annex.getUnid());
                                gvb.setFileType("unid");
                                gvb.setName(annex.getCaption());
                                gvb.setIconId(R.drawable.head);
                                list.add(gvb);
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(mActivity, "获取失败");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    System.out.println(e1.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Refreshes the grid after success or failure, so appended items appear even when
                // an error ended the loop partway.
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Loads the existing record from the action named by the getDoc string resource. It copies the
     * type, description and address display values into the form, and other fields are ignored.
     */
    public void requestData() {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        String fullUrl = SystemUtil.getUrl(this, url, "mqhd_mqsbMqMqsbDocAction", getString(R.string.getDoc)) + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("unid", unid);
        RequestUtil.asyncRequest(this, fullUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    ResultData rd = new Gson().fromJson(recString, ResultData.class);
                    try {
                        // Any null along this chain, or a null field name, throws. The inner catch
                        // only prints it, leaving the form partly filled.
                        for (Fields fields : rd.getContent().getRecordData().getFields()) {
                            String fieldName = fields.getName();
                            if (fieldName.equals("mqsb_mqlx")) {
                                mqsb_mqlx.setContent(fields.getDisplayValue());
                                // Both parts of the type are restored, so a later save sends the
                                // same code and label.
                                mqsb_mqlx.setSelect(fields.getValue());
                            } else if (fieldName.equals("mqsb_mqms")) {
                                content.setText(fields.getDisplayValue());
                            } else if (fieldName.equals("mqsb_dd")) {
                                address.setText(fields.getDisplayValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes any alert shown through AlertBaseHelper as well as the progress dialog.
                AlertBaseHelper.dismissAlert(MqsbAddActivity.this.mActivity);
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3000:
                    if (msg.obj != null) {
                        // Only new records take the detected address, so an edited record keeps
                        // the address loaded from the server.
                        if (TextUtils.isEmpty(unid)) {
                            address.setText(msg.obj.toString());
                            if (!StringUtil.isEmpty(address.getText().toString())) {
                                // Everything before the first "中国" is dropped and only the next
                                // segment is kept. For example, "中国XY路" becomes "XY路".
                                String[] resul = address.getText().toString().split("中国");
                                // 去掉地址前的国家名
                                if (resul.length > 1) {
                                    address.setText(resul[1]);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * sjjd and sjwd hold longitude and latitude as text. The listener writes WGS-84 values, the
     * picker result replaces them, and the locate click converts them to BD-09.
     */
    private String sjjd = "";
    private String sjwd = "";
    /**
     * Set only from the picker result and passed back to the picker. It starts empty, so the first
     * tap on locate sends an empty address.
     */
    private String addressStr = "";
    /**
     * Replaced with a new instance when permission code 30 is granted.
     */
    CustomLocationListener myListener = new CustomLocationListener();

    /**
     * 实现定位回调监听
     */

    public class CustomLocationListener implements IAddressLocateDelegate {
        @Override
        public void onReceiveLocation(AddressLocation al) {
            if (al != null) {

                // The map library's LatLng only carries the pair here. getLat and getLnt supply
                // latitude and longitude, in that order.
                LatLng llA = new LatLng(al.getLat(), al.getLnt());
                JZLocationConverter.LatLng latlng = JZLocationConverter.gcj02ToWgs84(
                        new JZLocationConverter.LatLng(llA.latitude, llA.longitude));
                Message msg = new Message();
                msg.what = 3000;
                msg.obj = al.getDetail();
                // The label is updated through mHandler, while the coordinates below are stored
                // directly in the fields.
                mHandler.sendMessage(msg);
                position = latlng.longitude + "," + latlng.latitude;

                // Stored as decimal text, for example "113.1". The locate click parses it back to
                // double before converting it to BD-09.
                sjjd = latlng.longitude + "";
                sjwd = latlng.latitude + "";
            }
        }
    }
}
