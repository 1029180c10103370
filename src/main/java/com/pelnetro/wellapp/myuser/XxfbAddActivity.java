/*
 * Screen for writing one 信息发布 record (title, description, price, category, phone, wx, address and
 * coordinates) and attaching up to nine pictures. With no "unid" extra it starts in create mode
 * and fills the address and coordinates from the device location. With a "unid" it loads the
 * record and its image attachments from the server. Submitting validates the form and posts the
 * whole record as JSON through saveDoc. On success, uploadFile sends each local picture in turn
 * and closes the screen after the last one. The field list backs the grid, and unid decides
 * between insert and update; it is also the docUnid of every attachment call, so it must be set
 * before uploads start.
 */
package com.pelnetro.wellapp.myuser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.EventAnnexBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.GridViewBean;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.constants.Common;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.office.ss.MyLocationActivity;
import com.pelnetro.wellapp.utils.AddressLocation;
import com.pelnetro.wellapp.utils.AddressUtils;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.AppHelper;
import com.pelnetro.wellapp.utils.FileUtil;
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
import com.pelnetro.wellapp.utils.UserDataCheckUtil;
import com.pelnetro.wellapp.utils.choosefile.FileUtils;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.pelnetro.wellapp.view.TextTextView2;
import com.pelnetro.wellapp.view.alertview.AlertView;
import com.pelnetro.wellapp.view.alertview.OnItemClickListener;
import com.pelnetro.wellapp.view.localfile.BXFile;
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
 * Extends WisdomActivity and overrides its getMainContentViewId, initComponents and initData
 * hooks; mContext and mActivity, used throughout, are inherited from it.
 */
public class XxfbAddActivity extends WisdomActivity {
    private GridAdapter adapter;
    private GridNoScrollView gridNoScrollView;
    /**
     * Backing data for the picture grid. Grid position p shows list index p - 1 because position 0
     * is the add tile. Items whose file type is "unid" already live on the server and their path
     * holds the attachment unid; every other item is a local file that saveDoc will upload.
     */
    private List<GridViewBean> list = new ArrayList<>();
    private RelativeLayout locate;
    private TextView address;
    private AddressUtils mAu;
    /**
     * Receives location fixes from AddressUtils; onRequestPermissionsResult replaces it with a
     * fresh instance when it restarts location.
     */
    CustomLocationListener myListener = new CustomLocationListener();
    /**
     * Longitude is kept in sjjd and latitude in sjwd, as strings. They stay empty until a location
     * fix, the loaded record or the location picker fills them, and saveDoc sends them as xxfb_jd
     * and xxfb_wd.
     */
    private String sjjd = "";
    private String sjwd = "";
    private String position;
    /**
     * Address text returned by the location picker; it is passed back to the picker when the
     * picker is opened again.
     */
    private String addressStr = "";
    private TextTextView2 xxfb_fl;
    private Button xxfb_qdfb;
    /**
     * Null in create mode. initData sets it from the intent, or saveDoc sets it from the server
     * reply after an insert. Attachment download, list, delete and upload URLs use it as docUnid.
     */
    private String unid;
    /**
     * Sent as formUnid on the record save and load calls and on the attachment list, download and
     * delete calls.
     */
    private String formUnid = "A2DDDE05E5CD5EF1A9A43F97A1940A9A";
    private EditText xxfb_bt;
    private EditText xxfb_content;
    private EditText xxfb_jg;
    private EditText xxfb_dh;
    private EditText xxfb_wx;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views; location callbacks post message 3000 here instead of setting the address text
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3000:
                    if (msg.obj != null) {
                        // Only create mode shows the located address, so a fix that arrives after
                        // an edit-mode record has loaded does not replace the saved address.
                        if (TextUtils.isEmpty(unid)) {
                            address.setText(msg.obj.toString());
                            if (!StringUtil.isEmpty(address.getText().toString())) {
                                // Removes the country prefix. For example, "中国XYZ Road" splits
                                // into "" and "XYZ Road", and only "XYZ Road" is shown; text with
                                // no "中国" gives a single piece and is left as is.
                                String[] resul = address.getText().toString().split("中国");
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
     * Output file of the last camera capture, set by tackPhoto and read when result 2020 arrives;
     * it has to live in a field because the result comes back in a separate callback.
     */
    private String path = "";

    @Override
    protected void initComponents() {
        // initComponents binds the form views, sets up the grid with its add tile, preloads stored
        // pictures, starts location and wires the location and submit buttons.
        TopUtil.updateTitle(this, R.id.top_title, "信息发布");
        xxfb_fl = (TextTextView2) findViewById(R.id.xxfb_fl);
        xxfb_qdfb = (Button) findViewById(R.id.xxfb_qdfb);
        locate = (RelativeLayout) findViewById(R.id.locate);
        address = (TextView) findViewById(R.id.address);
        xxfb_bt = (EditText) findViewById(R.id.xxfb_bt);
        xxfb_content = (EditText) findViewById(R.id.xxfb_content);
        xxfb_jg = (EditText) findViewById(R.id.xxfb_jg);
        xxfb_dh = (EditText) findViewById(R.id.xxfb_dh);
        xxfb_wx = (EditText) findViewById(R.id.xxfb_wx);
        // The adapter reads the outer list directly, so any change to list needs
        // notifyDataSetChanged to show.
        adapter = new GridAdapter(this);
        gridNoScrollView = (GridNoScrollView) findViewById(R.id.gridview);
        gridNoScrollView.setAdapter(adapter);
        gridNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Position 0 is always the add tile, so this branch offers a choice of camera or
                // gallery instead of opening a file.
                if (position == 0) {//添加
                    new AlertView("选择操作", null, "取消", null, new String[]{"拍照", "选择手机相册"}, mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                // Without camera permission it asks for it under request code 30
                                // and does not open the camera in this tap; with permission it
                                // launches the capture at once.
                                boolean permission = PermissionUtil.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                                if (!permission) {
                                    PermissionUtil.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 30);
                                } else {
                                    //已经有权限
                                    tackPhoto();
                                }

                            } else if (position == 1) {
                                Intent target = FileUtils.createGetContentIntent();
                                target.setType("image/*");
                                Intent intent = Intent.createChooser(
                                        target, getString(R.string.chooser_title));
                                // If no app can handle the chooser, the exception is swallowed and
                                // the tap does nothing.
                                try {
                                    startActivityForResult(intent, 2001);
                                } catch (ActivityNotFoundException ex) {
                                }
                            }
                        }
                    }).show();
                } else {
                    // Server attachments are opened from a local cached copy named after the
                    // attachment unid plus the extension of its display name. For example, path
                    // "ABC" with name "photo.jpg" is looked up as "<external files dir>/ABC.jpg".
                    if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("unid")) {
                        String str = cn.trinea.android.common.util.FileUtils.getFileExtension(list.get(position - 1).getName());
                        try {
                            Intent i = FileUtil.openFile(mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + list.get(position - 1).getPath() + "." + str, mContext);
                            startActivity(i);
                        } catch (Exception e) {
                            // Opening the cached copy threw, so the file is fetched from the
                            // attachment download action into that same name; downLoad then opens
                            // it.
                            String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
                            url = SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down") + "&formUnid=" + formUnid + "&docUnid=" + unid + "&attrType=normal&unid=" + list.get(position - 1).getPath();
                            downLoad(url, list.get(position - 1).getPath() + "." + str);
                        }
                    } else {
                        // Local pictures are opened straight from their path, and any failure to
                        // build or start the viewer intent is ignored.
                        try {
                            Intent i = FileUtil.openFile(list.get(position - 1).getPath(), mContext);
                            startActivity(i);
                        } catch (Exception e) {

                        }
                    }
                }

            }
        });
        // Paths returned by AppHelper.getListPicPath are added as local IMAGE items, so they show
        // in the grid and are uploaded on save like freshly picked pictures.
        List<String> ptrList = AppHelper.getListPicPath(this);
        if (ptrList != null) {
            for (int i = 0; i < ptrList.size(); i++) {
                GridViewBean gvb = new GridViewBean();
                gvb.setPath(ptrList.get(i));
                gvb.setIconId(R.drawable.bxfile_file_jpg);
                gvb.setName(cn.trinea.android.common.util.FileUtils.getFileName(ptrList.get(i)));
                gvb.setFileType(BXFile.MimeType.IMAGE.name());
                list.add(gvb);
            }
        }
        // Location starts at once; CustomLocationListener ignores fixes in edit mode or once a
        // longitude is already set.
        mAu = new AddressUtils();
        mAu.locateAddress(this, myListener);
        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the location picker under request code 1005. A stored point is passed both
                // as strings (sjjd, sjwd) and as doubles (latitude, longitude) after going through
                // wgs84ToBd09.
                Intent i = new Intent(mContext, MyLocationActivity.class);
                if (!StringUtil.isEmpty(sjwd) && !StringUtil.isEmpty(sjjd)) {
                    // LatLng takes latitude first, so sjwd is parsed before sjjd.
                    JZLocationConverter.LatLng latLng = new JZLocationConverter.LatLng(Double.parseDouble(sjwd), Double.parseDouble(sjjd));
                    JZLocationConverter.LatLng latLng1 = JZLocationConverter.wgs84ToBd09(latLng);
                    i.putExtra("sjjd", "" + latLng1.longitude);
                    i.putExtra("sjwd", "" + latLng1.latitude);
                    i.putExtra("latitude", latLng1.latitude);
                    i.putExtra("longitude", latLng1.longitude);
                }
                // The address extra is always set, even as an empty string, so the picker can tell
                // there is no address.
                i.putExtra("address", addressStr);
                startActivityForResult(i, 1005);

            }
        });
        xxfb_qdfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (title, description, price, category, then phone), and only
                // the first failure is shown. wx and the address are never required.
                if (StringUtil.isEmpty(xxfb_bt.getText().toString())) {
                    ToastUtil.showShortToast(mContext, "请填写信息标题");
                } else if (StringUtil.isEmpty(xxfb_content.getText().toString())) {
                    ToastUtil.showShortToast(mContext, "请填写信息内容");
                } else if (StringUtil.isEmpty(xxfb_jg.getText().toString())) {
                    ToastUtil.showShortToast(mContext, "请填写价格");
                } else if (StringUtil.isEmpty(xxfb_fl.getContent())) {
                    ToastUtil.showShortToast(mContext, "请选择分类");
                } else if (!TextUtils.isEmpty(xxfb_dh.getText().toString()) && !UserDataCheckUtil.checkPhoneNumber(xxfb_dh.getText().toString())){
                    ToastUtil.showShortToast(mContext, "请输入正确的电话");
                }else {
                    // A null unid means the record does not exist yet, so the save is an Insert;
                    // otherwise it updates the loaded or just-inserted record.
                    if (unid == null) {
                        saveDoc("Insert");
                    } else {
                        saveDoc("Update");
                    }
                }

            }
        });
    }

    /**
     * downLoad fetches the whole file into memory, writes it under fileName in the app's external
     * files directory if it is not there yet, then opens it. The progress dialog is shown on start
     * and dismissed on finish, whatever the outcome.
     */
    public void downLoad(String url, final String fileName) {
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("附件下载中，请稍等...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    //文件不存在时先写入再打开
                    File f = new File(mActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName);
                    if (!f.exists()) {
                        //创建文件
                        RandomAccessFile randomAccessFile = new RandomAccessFile(mActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName, "rwd");

                        // The bytes are copied in 4096-byte chunks. For example, 10000 bytes give
                        // writes of 4096, 4096 and 1808, and mapInt ends at 10000.
                        InputStream is = new ByteArrayInputStream(bytes);
                        byte[] buffer = new byte[4096];
                        int length = -1;
                        int mapInt = 0;

                        while ((length = is.read(buffer)) != -1) {  //写入文件
                            randomAccessFile.write(buffer, 0, length);
                            mapInt += length;
                            int itemInt = bytes.length;
                            int afterLength = (int) (mapInt * 100.0 / itemInt);
                        }
                        //关闭资源
                        randomAccessFile.close();
                        is.close();
                        ToastUtil.showShortToast(mActivity, "下载成功");
                        Intent i = FileUtil.openFile(mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName, mContext);
                        startActivity(i);
                    } else {
                        // When the file already exists, only mp4 and 3gp are opened, through the
                        // video intent; other types are left unopened.
                        String str = cn.trinea.android.common.util.FileUtils.getFileExtension(fileName);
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showShortToast(mActivity, "下载失败");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    /**
     * requestData loads the record named by unid and copies each known field into the form.
     * Unknown field names are ignored, and a parse error stops the copy where it happened with the
     * stack trace printed.
     */
    public void requestData() {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(this, url, "mqhd_xxfbMqXxfbDocAction", getString(R.string.getDoc)) + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("unid", unid);
        RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body as UTF-8 and reads it as ResultData, expecting
                // content.recordData.fields; a missing level throws and lands in the catch below.
                String recString = null;
                try {
                    recString = new String(bytes, "UTF-8");
//                  数据解析
                    Gson gson = new Gson();
                    ResultData rd = gson.fromJson(recString, ResultData.class);
                    List<Fields> fields = rd.getContent().getRecordData().getFields();
                    for (Fields field : fields) {
                        String fieldName = field.getName();
                        if (fieldName.equals("xxfb_xxbt")) {
                            xxfb_bt.setText(field.getValue());
                            continue;
                        }

                        if (fieldName.equals("xxfb_xxms")) {
                            xxfb_content.setText(field.getValue());
                            continue;
                        }

                        if (fieldName.equals("xxfb_dz")) {
                            address.setText(field.getValue());
                            continue;
                        }

                        if (fieldName.equals("xxfb_jg")) {
                            xxfb_jg.setText(field.getValue());
                            continue;
                        }

                        // Category keeps two values: the display text shown in the view and the
                        // stored value that saveDoc sends back.
                        if (fieldName.equals("xxfb_xxlx")) {
                            xxfb_fl.setContent(field.getDisplayValue());
                            xxfb_fl.setSelect(field.getValue());
                            continue;
                        }

                        if (fieldName.equals("xxfb_lxdh")) {
                            xxfb_dh.setText(field.getValue());
                            continue;
                        }

                        if (fieldName.equals("xxfb_wx")) {
                            xxfb_wx.setText(field.getValue());
                            continue;
                        }

                        // Coordinates go only into sjjd and sjwd, not into the address view. A
                        // non-empty sjjd also stops later location fixes from replacing it.
                        if (fieldName.equals("xxfb_jd")) {
                            sjjd = field.getValue();
                            continue;
                        }

                        if (fieldName.equals("xxfb_wd")) {
                            sjwd = field.getValue();
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    /**
     * uploadFile uploads files[index] and, from its onFinish, calls itself for index + 1, so the
     * pictures go one at a time in list order. After the last one the activity finishes.
     */
    public void uploadFile(final List<GridViewBean> files, final int index) {
        // A null list or an index out of range (including an empty list at index 0) finishes the
        // activity at once; this is how a save with no local pictures closes the screen.
        if (files == null || !(index >= 0 && index < files.size())) {
            finish();
            return;
        }
        final GridViewBean bean = files.get(index);
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/attachmentUpload.action";
        // The upload URL carries its own fixed formUnid rather than the formUnid field, and uses
        // unid as docUnid, so unid must already hold the saved record's id.
        url = SystemUtil.getFjUrl(mContext, url) + "&formUnid=9768AF2E0E879317E81E8F0396A59439&docUnid=" + unid + "&cfgtype=2&attrType=normal&flowUnid=&nodeUnid=";
        RequestParams params = new RequestParams();
        try {
            // If the path no longer exists, the exception is printed and the request still goes
            // out, without a file part.
            params.put("file", new File(bean.getPath()));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            // Set by onFailure so that onFinish, which runs after it, stops the chain rather than
            // going on to the next file.
            private boolean failed;

            @Override
            public void onStart() {
                // Only the first upload opens the dialog; later uploads in the chain reuse it
                // until the last one or a failure dismisses it.
                if (index == 0) {
                    showProgressDialog("附件上传中...");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure dismisses the dialog, shows "附件上传失败" and leaves the activity open;
                // later files are not tried.
                failed = true;
                dismissProgressDialog();
                ToastUtil.showShortToast(mActivity, "附件上传失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                } catch (Exception e) {

                }
                ToastUtil.showShortToast(mActivity, "上传成功");
            }

            @Override
            public void onFinish() {
                if (failed) {
                    return;
                }
                // For example, with 3 files: index 0 leads to 1, 1 leads to 2, and index 2 equals
                // size - 1, so the dialog closes and the activity finishes.
                if (index == files.size() - 1) {
                    dismissProgressDialog();
                    finish();
                } else {
                    uploadFile(files, index + 1);
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 30:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mAu = new AddressUtils();
                    myListener = new CustomLocationListener();
                    mAu.locateAddress(mActivity, myListener);
                } else {
                    //未授权
                }
                break;
        }

    }

    @SuppressLint("SdCardPath")
    private void tackPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Makes sure Common.SAVE_PATH exists, since mkdirs only creates directories that are
        // missing.
        File dir = new File(Common.SAVE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID keeps each capture from overwriting an earlier picture still listed in the
        // grid.
        path = mContext.getExternalFilesDir("").getPath() + File.separator
                + UUID.randomUUID().toString() + ".jpg";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {

            }
        }
        // Lets the camera app read the URI passed in EXTRA_OUTPUT.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= 24) { //如果在Android7.0以上,使用FileProvider获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp.fileprovider", file));

        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent, 2020);
    }

    /**
     * delete removes server attachment id from the record on the server. Only when the reply has
     * success "true" is index pos dropped from list. onFinish refreshes the grid in every case.
     */
    public void delete(final String id, final int pos) {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(this, url, "templateAttachmentAction", "delete") + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("docUnid", unid);
        params.put("attrType", "normal");
        params.put("unid", id);
        RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("删除中...");
            }

            // Refreshes the grid after success, rejection or failure alike; only a successful
            // delete has changed list.
            @Override
            public void onFinish() {
                super.onFinish();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String recString = null;
                try {
                    recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // success is compared as the string "true"; a reply without that key throws
                    // JSONException, which is printed, and the item stays.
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Picked pictures are refused with a tip dialog when external storage is
                        // not mounted.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            AlertBaseHelper.showTip(mContext, null, "SD不可用");
                        } else {
                            // The limit counts every grid item, server attachments included: with
                            // 9 items the tenth pick is refused; with 8 it is added.
                            if (list.size() >= 9) {
                                ToastUtil.showShortToast(this, "您最多只能上传9张图片");
                                return;
                            } else {
                                // Resolves the returned content URI to a file path; a null result
                                // means the picture cannot be uploaded, so it is not added.
                                String sp1 = com.pelnetro.wellapp.utils.choosefile.FileUtils.getPath(mContext, data.getData());
                                if (sp1 == null) {
                                    ToastUtil.showShortToast(this, "照片获取失败");
                                    return;
                                }
                                GridViewBean gvb = new GridViewBean();
                                gvb.setPath(sp1);
                                gvb.setIconId(R.drawable.grg);
                                gvb.setName("1.jpg");
                                gvb.setFileType(BXFile.MimeType.IMAGE.name());
                                list.add(gvb);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
                return;
            // For a capture, the picture is compressed and saved under a new UUID name without
            // dashes, and that copy is added. If compression throws IOException, resultPath still
            // holds the original capture path, and that file is added instead.
            case 2020:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = null;
                    String resultPath = path;
                    try {
                        bitmap = Compressor.getDefault(this).compressToBitmap(new File(resultPath));
                        resultPath = ImageUtil.saveMyBitmap(bitmap, UUID.randomUUID().toString().replaceAll("-", ""));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    GridViewBean gvb = new GridViewBean();
                    gvb.setPath(resultPath);
                    gvb.setIconId(R.drawable.head);
                    gvb.setName("1.jpg");
                    gvb.setFileType(BXFile.MimeType.IMAGE.name());
                    list.add(gvb);
                    adapter.notifyDataSetChanged();
                }
                break;
            // The picker's strings replace the coordinates and the address as returned, with no
            // conversion, and the address view shows the new text.
            case 1005:
                if (resultCode == RESULT_OK) {
                    sjjd = data.getStringExtra("sjjd");
                    sjwd = data.getStringExtra("sjwd");
                    addressStr = data.getStringExtra("address");
                    address.setText(addressStr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * getList2 fetches page 1, with up to 12 attachments, of the record's normal attachments, and
     * adds the image ones to the grid as "unid" items. The grid is refreshed in onFinish whatever
     * the result.
     */
    public void getList2() {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(this, url, "templateAttachmentAction", "getList") + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("docUnid", unid);
        params.put("attrType", "normal");
        params.put("curPage", "1");
        params.put("pageSize", "12");
        RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String recString = null;
                try {
                    recString = new String(bytes, "UTF-8");

                    JSONObject jo = new JSONObject(recString);
                    // content is parsed as an array before success is checked, so a reply whose
                    // content is not a JSON array throws, is printed, and adds nothing.
                    JSONArray ja = new JSONArray(jo.getString("content"));
                    if (jo.getString("success").equals("true")) {
                        for (int j = 0; j < ja.length(); j++) {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            EventAnnexBean annex = gson.fromJson(ja.getJSONObject(j).toString(), EventAnnexBean.class);
                            // An attachment needs a non-empty file name to be kept, but its type
                            // is judged from the caption's extension.
                            if (!StringUtil.isEmpty(annex.getFileName())) {
                                String str = cn.trinea.android.common.util.FileUtils.getFileExtension(annex.getCaption());
                                // The extension match is case-sensitive over six spellings. For
                                // example, "a.PNG" is kept, while "b.Png" and "c.gif" are skipped.
                                if (str.equals("jpg") || str.equals("png") || str.equals("JPG") || str.equals("PNG") || str.equals("JPEG") || str.equals("jpeg")) {
                                    GridViewBean gvb = new GridViewBean();
                                    // The path holds the attachment unid rather than a file path;
                                    // the grid click, the icon and the delete code all rely on the
                                    // "unid" type to read it that way.
                                    gvb.setPath(annex.getUnid());
                                    gvb.setFileType("unid");
                                    gvb.setName(annex.getCaption());
                                    gvb.setIconId(R.drawable.head);
                                    list.add(gvb);
                                }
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    @Override
    protected void initData() {
        unid = getIntent().getStringExtra("unid");
        if (unid != null) {
            requestData();
            getList2();
        }
    }

    /**
     * saveDoc builds the record as a RequestData whose beanFlag is action and whose key is unid,
     * adds the field list, and posts it as UTF-8 JSON. On success, it moves on to uploading local
     * pictures.
     */
    public void saveDoc(String action) {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction", "saveDoc") + "&formUnid=" + formUnid;
        List<Fields> fList = new ArrayList<Fields>();
        RequestData requestD = new RequestData();
        requestD.setUnid(unid);
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid(formUnid);
        // RecordData is an inner class of RequestData, so it needs requestD as its enclosing
        // instance.
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag(action);
        red.setPkValue(unid);
        try {
            Fields fields = new Fields();
            // Only a new record gets the user, creator, creation and publish time, and fixed
            // status fields; user values come from the stored userUnid and wgymc preferences,
            // defaulting to "".
            if (unid == null) {
                fields.setName("xxfb_yhid");
                fields.setValue("" + SharedPreferencesUtils.get(this, "userUnid", ""));
                fList.add(fields);

                Fields fields1 = new Fields();
                fields1.setName("xxfb_fbrxm");
                fields1.setValue("" + SharedPreferencesUtils.get(this, "wgymc", ""));
                fList.add(fields1);

                Fields fields2 = new Fields();
                fields2.setName("xxfb_shzt");
                fields2.setValue("1");
                fields2.setDisplayValue("未审核");
                fList.add(fields2);


                Fields fields3 = new Fields();
                fields3.setName("xxfb_cjry");
                fields3.setValue("" + SharedPreferencesUtils.get(this, "wgymc", ""));
                fList.add(fields3);

                Fields fields4 = new Fields();
                fields4.setName("xxfb_cjryid");
                fields4.setValue("" + SharedPreferencesUtils.get(this, "userUnid", ""));
                fList.add(fields4);

                Fields fields5 = new Fields();
                fields5.setName("xxfb_cjsj");
                fields5.setValue(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                fList.add(fields5);


                Fields fields6 = new Fields();
                fields6.setName("xxfb_fbsj");
                fields6.setValue(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                fList.add(fields6);

                Fields fields7 = new Fields();
                fields7.setName("xxfb_jyzt");
                fields7.setValue("01");
                fList.add(fields7);


                Fields fields8 = new Fields();
                fields8.setName("xxfb_xxzt");
                fields8.setValue("01");
                fList.add(fields8);

                Fields fields9 = new Fields();
                fields9.setName("mq_xxfb_id");
                fields9.setValue("");
                fList.add(fields9);

            } else {

                Fields fields1 = new Fields();
                fields1.setName("xxfb_xgry");
                fields1.setValue("" + SharedPreferencesUtils.get(this, "wgymc", ""));
                fList.add(fields1);

                Fields fields2 = new Fields();
                fields2.setName("xxfb_xgryid");
                fields2.setValue("" + SharedPreferencesUtils.get(this, "userUnid", ""));
                fList.add(fields2);

                Fields fields3 = new Fields();
                fields3.setName("xxfb_xgsj");
                fields3.setValue(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                fList.add(fields3);
            }

            // These fields are sent for both insert and update and mirror the form, so every save
            // overwrites them with what is currently shown.
            Fields fields1 = new Fields();
            fields1.setName("xxfb_sftb");
            fields1.setValue("1");
            fList.add(fields1);

            Fields fields2 = new Fields();
            fields2.setName("xxfb_xxbt");
            fields2.setValue(xxfb_bt.getText().toString());
            fList.add(fields2);

            Fields fields3 = new Fields();
            fields3.setName("xxfb_xxlx");
            // Sends the stored category value, with the visible text as its display value,
            // matching how requestData filled the view.
            fields3.setValue(xxfb_fl.getSelect());
            fields3.setDisplayValue(xxfb_fl.getContent());
            fList.add(fields3);

            Fields fields4 = new Fields();
            fields4.setName("xxfb_xxms");
            fields4.setValue(xxfb_content.getText().toString());
            fList.add(fields4);

            Fields fields5 = new Fields();
            fields5.setName("xxfb_dz");
            fields5.setValue(address.getText().toString());
            fList.add(fields5);

            Fields fields6 = new Fields();
            fields6.setName("xxfb_jg");
            fields6.setValue(xxfb_jg.getText().toString());
            fList.add(fields6);

            Fields fields7 = new Fields();
            fields7.setName("xxfb_lxdh");
            fields7.setValue(xxfb_dh.getText().toString());
            fList.add(fields7);

            Fields fields8 = new Fields();
            fields8.setName("xxfb_wx");
            fields8.setValue(xxfb_wx.getText().toString());
            fList.add(fields8);

            // Coordinates go as the stored strings; they can be empty if neither location nor the
            // picker has set them.
            Fields fields9 = new Fields();
            fields9.setName("xxfb_jd");
            fields9.setValue(sjjd);
            fList.add(fields9);

            Fields fields10 = new Fields();
            fields10.setName("xxfb_wd");
            fields10.setValue(sjwd);
            fList.add(fields10);


            red.setFields(fList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestD.setRecordData(red);
        try {

            // The whole RequestData, with recordData set above, is serialized by Gson and sent as
            // the body rather than as form parameters.
            RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog("保存中...");
                }

                // Left empty so the save dialog is not closed here; onSuccess and onFailure close
                // it themselves before uploads may open their own.
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    dismissProgressDialog();
                    try {
                        JSONObject jo = new JSONObject(responseString);
                        // On success, RESULT_OK is set for the caller before the uploads run.
                        if (jo.getBoolean("success")) {
                            setResult(RESULT_OK);
                            ToastUtil.showShortToast(mActivity, "信息发布成功");
                            // After an insert, the server returns the new record id in content,
                            // and it must be stored before uploadFile builds docUnid from it.
                            if (unid == null) {
                                unid = jo.getString("content");
                            }
                            // Only items not already on the server are uploaded. For example, two
                            // "unid" attachments and one new photo give a one-item upload list.
                            List<GridViewBean> files = new ArrayList<GridViewBean>();
                            for (GridViewBean item : list) {
                                if (item.getFileType() != null && item.getFileType().equals("unid")) {

                                } else {
                                    files.add(item);
                                }
                            }
                            uploadFile(files, 0);
                        } else {
                            // A rejected save shows the server's message and leaves the form open
                            // for another try.
                            ToastUtil.showShortToast(mActivity, "失败原因：" + jo.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    dismissProgressDialog();
                }

            });
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getMainContentViewId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_xxfb_add;
    }

    /**
     * Turns location fixes into the shown address and the stored coordinates.
     */
    public class CustomLocationListener implements IAddressLocateDelegate {

        @Override
        public void onReceiveLocation(AddressLocation al) {
            // Fixes are used only in create mode and only while no longitude is stored, so the
            // first fix wins and a point chosen in the picker is not replaced.
            if (null != al && TextUtils.isEmpty(unid) && StringUtil.isEmpty(sjjd)) {
                LatLng llA = new LatLng(al.getLat(), al.getLnt());
                //LatLng转换成JZLocationConverter.LatLng
                JZLocationConverter.LatLng latlng = JZLocationConverter.gcj02ToWgs84(new JZLocationConverter.LatLng(llA.latitude, llA.longitude));
                // The address text goes through mHandler so the view is updated on the main
                // thread.
                Message msg = new Message();
                msg.what = 3000;
                msg.obj = al.getDetail();
                mHandler.sendMessage(msg);
                // Stores the point as "longitude,latitude", plus each part on its own.
                position = latlng.longitude + "," + latlng.latitude;
                sjjd = latlng.longitude + "";
                sjwd = latlng.latitude + "";
            }
        }
    }

    /**
     * Grid adapter with one more cell than list: a fixed add tile at position 0, then one cell per
     * item, each showing an icon or thumbnail and a close button.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            return list.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        // 选中位置
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.close = (ImageView) convertView
                        .findViewById(R.id.close);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may come from any position, so visibility and image are reset on
            // every call.
            holder.image.setVisibility(View.VISIBLE);
            // The add tile has no close button, so it cannot be deleted.
            if (position == 0) {
                holder.image
                        .setImageBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.icon_addpic_unfocused));
                holder.close.setVisibility(View.GONE);
            } else {
                holder.close.setVisibility(View.VISIBLE);
                // Each type check tests for null first, because items without a file type fall
                // through to the unknown icon.
                if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("video")) {
                    holder.image.setImageBitmap(list.get(position - 1).getBitmap());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("audio")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("word")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.DOC.name())) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.TXT.name())) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.PPT.name())) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.XLS.name())) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.IMAGE.name())) {
                    ImageUtil.display(XxfbAddActivity.this, holder.image,
                            list.get(position - 1).getPath());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("zip")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("rar")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("html")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("txt")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("apk")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("log")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("tag")) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.VIDEO.name())) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals(BXFile.MimeType.MUSIC.name())) {
                    holder.image.setImageResource(list.get(position - 1).getIconId());
                } else if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("unid")) {
                    String str = cn.trinea.android.common.util.FileUtils.getFileExtension(list.get(position - 1).getName());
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
                    } else if (str.equals("jpg") || str.equals("png") || str.equals("JPG") || str.equals("PNG") || str.equals("JPEG") || str.equals("jpeg")) {
                        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
                        url = SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down") + "&formUnid=" + formUnid + "&docUnid=" + unid + "&attrType=normal&unid=" + list.get(position - 1).getPath();
                        ImageUtil.display(XxfbAddActivity.this, holder.image, url);
                    } else {
                        holder.image.setImageResource(R.drawable.bxfile_file_unknow);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.bxfile_file_unknow);
                }
            }

            // The listener is attached to every cell, but at position 0 the button is gone, so
            // position - 1 is only used for real items. Server attachments are deleted on the
            // server first; local items are simply dropped from list.
            holder.close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (list.get(position - 1).getFileType() != null && list.get(position - 1).getFileType().equals("unid")) {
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
         * Holds a cell's two image views so getView finds them without calling findViewById again.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView close;
        }
    }
}
