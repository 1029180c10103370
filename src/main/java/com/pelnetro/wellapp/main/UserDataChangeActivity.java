/*
 * Loads the signed-in user's profile from the server, shows it in editable form views, and saves
 * the edits back, with an optional new avatar upload. initComponents builds the endpoint URLs and
 * wires the save and avatar click handlers, then initData calls getDoc, which parses the returned
 * field list into the static userDataBean and fills the views through setUserData. The save button
 * validates the inputs and calls update(), which posts all fields as JSON. If a photo is queued,
 * it also calls updateImg, whose background task reports the server reply to mHandler. Picking a
 * photo runs through selectImg, a crop step and onActivityResult, which record the file in
 * fileHash and set imgUploadFlag. That flag decides whether the save reply or the upload reply
 * closes the screen.
 */
package com.pelnetro.wellapp.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.bean.UserDataBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.IdcardValidator;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.PermissionUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.utils.ValidateUtils;
import com.pelnetro.wellapp.utils.timepick.date.DatePickerDialog;
import com.pelnetro.wellapp.view.CircleImageView;
import com.pelnetro.wellapp.view.TextEditImgDateView;
import com.pelnetro.wellapp.view.TextEditView;
import com.pelnetro.wellapp.view.TextTextView2;
import com.pelnetro.wellapp.view.UserTextMultiRadioButtonView;
import com.pelnetro.wellapp.view.multi_image_selector.MultiImageSelector;
import com.pelnetro.wellapp.visit.CustomMultipartEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:用户数据设置
 */

public class UserDataChangeActivity extends WisdomActivity implements DatePickerDialog.OnDateSetListener {
    public static final String DATEPICKER_TAG = "datepicker";
    private UserTextMultiRadioButtonView sex;
    /**
     * Form identifier appended to the load and save URLs and copied into the save request; the
     * download and upload URLs repeat the same literal inline, so a change must be made in every
     * place.
     */
    private String formUnid = "96784992C780A19FA39112264293CA63";
    /**
     * Static, so it is shared by all instances of this activity; it stays null until getDoc
     * succeeds, and the save button checks for that before update() dereferences it.
     */
    static UserDataBean userDataBean;
    private TextEditView user_phone;
    private TextEditView user_sfzh;
    private TextEditView user_name;
    private TextEditImgDateView user_csrq;
    private TextEditView user_grjj;
    private TextEditView user_nc;
    private TextTextView2 user_dq;
    private CircleImageView iv_head;
    /**
     * Path of the photo written by the camera or chosen from the gallery.
     */
    private String uploadPhotoPath = "";
    /**
     * The request codes are matched in onActivityResult by the literal numbers 4 and 5, so
     * changing these fields alone does not reroute the results.
     */
    private int TakePhoto = 4;
    private int LocalPhoto = 5;
    private String url = "";
    private String projectUrl = "";
    private String projectImgUrl = "";
    private String projectUpImgUrl = "";
    /**
     * Becomes true once a photo has been queued; after that, the save reply no longer finishes the
     * activity and the upload reply (message 3007) does.
     */
    private Boolean imgUploadFlag = false;
    /**
     * Only the key "userdata_photo" is ever put, so a later pick replaces an earlier one and the
     * map holds at most one file.
     */
    private HashMap<String, String> fileHash = new HashMap<String, String>(); // 要上传的文件集合
    /**
     * Full download URL of the current avatar: url plus the picId query parameter.
     */
    private static String url1 = "";
    private String requestURL = "";
    /**
     * Parsed load response; only its field list is read.
     */
    private ResultData rd;


    /**
     * Runs on the main thread and receives the upload task's result messages; 3004 and 3005 only
     * show toasts, while 3007 carries the server reply as the new avatar id.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3004:
                    ToastUtil.showShortToast(mContext, "用户数据保存失败");
                    break;
                case 3005:
                    ToastUtil.showShortToast(mContext, "用户数据保存成功");
                    break;

                case 3007:
                    if (msg.obj != null) {
                        userDataBean.setYhxx_txid((String) msg.obj);
                        // Rebuilds the avatar URL so that it points at the id just returned by the
                        // upload.
                        url1 = url + "&picId=" + userDataBean.getYhxx_txid();
                        ToastUtil.showShortToast(mContext, "头像保存成功");
                        // Closes the screen only when a photo was pending, because in that case
                        // the save success callback in update() does not call finish.
                        if (imgUploadFlag) {
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "个人信息");
        TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.gzcj_save);
        TopUtil.setOnclickListener(this, R.id.top_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: ID number present, then valid, then phone format, then
                // profile loaded. Each failure shows an error, turns the text red and returns
                // before any request is sent.
                if (StringUtil.isEmpty(user_sfzh.getEditContent().toString())) {
                    user_sfzh.setError("请输入身份证号");
                    user_sfzh.showError();
                    user_sfzh.getEditText().setTextColor(Color.parseColor("#fe6e6c"));
                    return;
                }
                if (!IdcardValidator.isValidatedAllIdcard(user_sfzh.getEditContent().toString())) {
                    user_sfzh.setError("身份证号格式错误");
                    user_sfzh.showError();
                    user_sfzh.getEditText().setTextColor(Color.parseColor("#fe6e6c"));
                    return;
                }
                if (!ValidateUtils.validatePhone(user_phone.getEditContent())) {
                    user_phone.setError("手机号码格式错误");
                    user_phone.showError();
                    user_phone.getEditText().setTextColor(Color.parseColor("#fe6e6c"));
                    return;
                }
                // The bean is null if the load has not succeeded yet; update() and updateImg both
                // read its record and avatar ids.
                if (userDataBean == null) {
                    ToastUtil.showShortToast(mContext, "用户信息未加载");
                    return;
                }
                // 先保存资料，有新头像时再另行上传
                update();
                // The upload starts right after the save request is sent, without waiting for its
                // reply, so the two requests run independently.
                if (imgUploadFlag) {
                    if (fileHash.size() != 0) {
                        updateImg();
                    }
                }
            }
        });
        // Set up front, so the caller receives RESULT_OK whether or not saving succeeds.
        setResult(RESULT_OK);
        // The three endpoints share the project base URL: app.action for load and save, the
        // download action for the avatar image, and the upload action for new photos.
        projectUrl = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        projectImgUrl = ((MyApplication) getApplicationContext()).getProjectURL() + "/downImgAct.action";
        projectUpImgUrl = ((MyApplication) getApplicationContext()).getProjectURL() + "//uploadImgAct.action";
        // Base avatar download URL; setUserData and the 3007 handler append "&picId=" plus the
        // avatar id to it.
        url = SystemUtil.getUrl(mContext, projectImgUrl, "", "") + "&formUnid=96784992C780A19FA39112264293CA63";
        user_nc = (TextEditView) findViewById(R.id.user_nc);
        user_grjj = (TextEditView) findViewById(R.id.user_grjj);
        user_dq = (TextTextView2) findViewById(R.id.user_dq);
        // The avatar view is found with an id from a library's resource class rather than the
        // app's R.
        iv_head = (CircleImageView) findViewById(com.lhh.apst.library.R.id.image);
        user_csrq = (TextEditImgDateView) findViewById(R.id.user_csrq);
        sex = (UserTextMultiRadioButtonView) findViewById(R.id.sex);
        user_name = (TextEditView) findViewById(R.id.user_name);
        // Limits the real name to 12 characters as it is typed.
        user_name.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        user_sfzh = (TextEditView) findViewById(R.id.user_sfzh);
        user_phone = (TextEditView) findViewById(R.id.user_phone);
        // On API 23 and up, the camera permission is requested with code 1 first;
        // onRequestPermissionsResult opens the selector once it is granted.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtil.checkSelfPermission(UserDataChangeActivity.this, Manifest.permission.CAMERA)) {
                        PermissionUtil.requestPermissions(UserDataChangeActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        selectImg();
                    }
                } else {
                    selectImg();
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Starts loading the profile as soon as the screen is set up.
        getDoc();
    }


    @Override
    protected int getMainContentViewId() {
        // A window feature must be requested before any content view is set, so it is done while
        // the layout id is supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_userdata_update;
    }

    /**
     * 获取用户基本信息
     */
    public void getDoc() {
        // Posts getInfo=1 to the getDoc action for this form and fills the views from the reply.
        String url = SystemUtil.getUrl(mContext, projectUrl, "jc_yhglJcYhxxDocAction", "getDoc")
                + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("getInfo", "1");
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastUtil.showShortToast(mContext, "获取失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("用户个人信息加载中...");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    userDataBean = new UserDataBean();
                    rd = new Gson().fromJson(recString, ResultData.class);
                    List<Fields> flds = rd.getContent().getRecordData().getFields();
                    for (Fields f : flds) {
                        String name = f.getName();
                        if (name.contains("jcgl_yhxx_id")) {
                            userDataBean.setJcgl_yhxx_id(f.getDisplayValue());
                        } else if (name.contains("yhxx_nc")) {
                            userDataBean.setYhxx_nc(f.getDisplayValue());
                        } else if (name.contains("yhxx_xb")) {
                            userDataBean.setYhxx_xb(f.getDisplayValue());
                        } else if (name.contains("yhxx_csrq")) {
                            userDataBean.setYhxx_csrq(f.getDisplayValue());
                        } else if (name.contains("yhxx_grjj")) {
                            userDataBean.setYhxx_grjj(f.getDisplayValue());
                        } else if (name.contains("yhxx_szqydm")) {
                            // 需先于 yhxx_szqy 判断，否则代码字段会被当作名称
                            user_dq.setSelect(f.getDisplayValue());
                        } else if (name.contains("yhxx_szqy")) {
                            user_dq.setContent(f.getDisplayValue());
                        } else if (name.contains("yhxx_xm")) {
                            userDataBean.setYhxx_xm(f.getDisplayValue());
                        } else if (name.contains("yhxx_sfz")) {
                            userDataBean.setYhxx_sfz(f.getDisplayValue());
                        } else if (name.contains("yhxx_sjh")) {
                            userDataBean.setYhxx_sjh(f.getDisplayValue());
                        } else if (name.contains("yhxx_txid")) {
                            userDataBean.setYhxx_txid(f.getDisplayValue());
                        }
                    }
                    setUserData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the loading dialog is always dismissed.
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

        });
    }



    @SuppressLint("SdCardPath")
    private void tackPhoto() {
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(mContext.getExternalFilesDir("").getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        uploadPhotoPath = mContext.getExternalFilesDir("").getPath() + File.separator + UUID.randomUUID().toString() + ".jpg";
        file = new File(uploadPhotoPath);
        if (!file.exists()) {
            // A failure to create the file is ignored, and the camera still receives the URI.
            try {
                file.createNewFile();
            } catch (IOException e) {
            }

        }
        if (Build.VERSION.SDK_INT >= 24) {
            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri imgUri = FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp" + ".fileprovider", file);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        } else {
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent2, TakePhoto);
    }


    /**
     * Opens the gallery picker for images under request code LocalPhoto (5).
     */
    private void localPut() {
        Intent it = new Intent(Intent.ACTION_PICK, null);
        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(it, LocalPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the photo is already at uploadPhotoPath, so it is displayed and
            // queued for upload.
            case 4:
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        ToastUtil.showShortToast(mContext, "SD不可用");
                    else {
                        imgUploadFlag = true;
                        ImageUtil.display(this, iv_head, "file://" + uploadPhotoPath);
                        fileHash.put("userdata_photo", uploadPhotoPath);
                    }
                } else {
                    ToastUtil.showShortToast(mContext, "取消上传");
                }
                break;
            case 5:
                // Checked before resultCode because a cancelled pick returns no Intent, and
                // reading its data would fail.
                if (data == null) {
                    ToastUtil.showShortToast(mContext, "取消上传");
                    return;
                }
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastUtil.showShortToast(mContext, "SD不可用");
                    } else {
                        Uri originalUri = data.getData();
                        // Resolves the content URI to a file path; when that fails (null), nothing
                        // is queued.
                        String filePath = SystemUtil.getPath(mContext, originalUri);
                        if (filePath == null) {
                            ToastUtil.showShortToast(mContext, "照片获取失败");
                            break;
                        }
                        imgUploadFlag = true;
                        fileHash.put("userdata_photo", filePath);
                        uploadPhotoPath = filePath;
                    }
                } else {
                    ToastUtil.showShortToast(mContext, "照片获取失败");
                }
                break;
            // Crop result: tpPath now holds the crop output path set by startPhotoZoom, so the
            // cropped file is decoded, shown and queued.
            case 1001:
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        ToastUtil.showShortToast(mContext, "SD不可用");
                    else {
                        Bitmap photo = BitmapFactory.decodeFile(tpPath);
                        iv_head.setImageBitmap(photo);
                        imgUploadFlag = true;
                        fileHash.put("userdata_photo", tpPath);
                    }
                }
                break;
            // Selector result: the first selected path is stored in tpPath and sent to crop.
            // startPhotoZoom then replaces tpPath with a new output path, so the 1001 branch reads
            // the cropped copy and not the original.
            case 3000:
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        ToastUtil.showShortToast(mContext, "SD不可用");
                    else {
                        ArrayList<String> path = data.getStringArrayListExtra("select_result");
                        tpPath = path.get(0);
                        // On API 24 and up, the crop app needs a FileProvider content URI for the
                        // source file.
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri imgUri = FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp" + ".fileprovider", new File(tpPath));
                            startPhotoZoom(imgUri);
                        } else {
                            startPhotoZoom(Uri.fromFile(new File(tpPath)));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Permission request code 1 comes from the avatar click; an empty result array
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImg();
                } else {
                    Toast.makeText(this, "您取消了权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * HTTP上传图片
     */
    public class UserImgHttpMultipartPostTask extends AsyncTask<String, Integer, String> {

        /*---返回结果常量---*/
        public static final String RESUTL = "success";
        public static final String MESSAGE = "message";
        public static final String CONTENT = "content";
        /**
         * Assigned only after all parts are added, and then read by the progress listener while
         * the body is written.
         */
        private long totalSize;
        private Context context;
        private Handler handler;
        /**
         * The map passed in by updateImg is stored as is, so it is the activity's own fileHash.
         */
        private HashMap<String, String> fileMap; // 要上传的文件集合
        private String requestURL; // 请求的URL
        private ProgressDialog pd;

        public UserImgHttpMultipartPostTask(Context context, HashMap<String, String> fileMap,
                                            String requestURL, Handler handler) {
            super();
            this.context = context;
            this.fileMap = fileMap;
            this.requestURL = requestURL;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... datas) {

            String result = "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext httpContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(requestURL);
            try {
                CustomMultipartEntity multipartContent = new CustomMultipartEntity(
                        new CustomMultipartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Converts bytes written to a percentage, for example 50,000 of
                                // 200,000 bytes gives 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));

                            }
                        });

                Iterator<String> iter = fileMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String fileType = FileUtil.getExtensionName(fileMap.get(key));
                    Log.e("小李", "get(key)=" + fileMap.get(key));
                    File file = null;
                    // The extension check is case sensitive across only these six spellings, so a
                    // file ending in "Jpg" is sent uncompressed.
                    if (fileType.equals("jpg") || fileType.equals("png") || fileType.equals("jpeg") ||
                            fileType.equals("JPG") || fileType.equals("PNG") || fileType.equals("JPEG")) {
                        File initialCompressedFile = new File(fileMap.get(key));
                        file = new Compressor.Builder(context)
                                .setMaxWidth(MyApplication.maxWidth)
                                .setMaxHeight(MyApplication.maxHeight)
                                .setQuality(MyApplication.quality)
                                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                .setDestinationDirectoryPath(
                                        Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath()).build()
                                .compressToFile(initialCompressedFile);
                        Log.e("小李", "IMgHTTP运行");
                    } else {
                        file = new File(fileMap.get(key));
                    }
                    if (file != null) {
                        multipartContent.addPart("pic", new FileBody(file));
                    } else {
                        multipartContent.addPart("pic", new FileBody(new File(fileMap.get(key))));// 添加文件
                    }
                    multipartContent.addPart("data", new StringBody(fileMap.get(key), Charset.forName("UTF-8")));// 添加字符串参数
                    multipartContent.addPart("getFile", new StringBody("1"));
                }

                // Measured before the entity is set, so the progress listener has the total before
                // any bytes are written.
                totalSize = multipartContent.getContentLength();
                System.out.println("totalSize:=========" + totalSize);

                httpPost.setEntity(multipartContent);
                HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
                String serverResponse = EntityUtils.toString(httpResponse.getEntity());
                result = serverResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("result: " + result);

            if (result == null || result.equals("")) {
                Message msg = handler.obtainMessage(3006);
                msg.obj = result;
                msg.sendToTarget();
            } else {
                // 上传成功，返回txid
                Message msg = handler.obtainMessage(3007);
                msg.obj = result;
                msg.sendToTarget();
            }
        }

        @Override
        protected void onCancelled() {
            System.out.println("cancle");
        }
    }

    /**
     * 图片上传
     */
    private void updateImg() {
        // The upload URL carries the current avatar id, the profile record id and the stored
        // userUnid; when no userUnid is stored, the default string passed to
        // SharedPreferencesUtils.get is used.
        requestURL = SystemUtil.getUrl(mContext, projectUpImgUrl, "",
                "") + "&formUnid=96784992C780A19FA39112264293CA63" + "&picId="
                + userDataBean.getYhxx_txid() + "&docUnid="
                + userDataBean.getJcgl_yhxx_id() + "&userUnid="
                + SharedPreferencesUtils.get(mContext, "userUnid", "acmesoft");

        new UserImgHttpMultipartPostTask(this, fileHash, requestURL, mHandler).execute();
    }

    /**
     * 更新数据
     */
    private void update() {
        String projectUrl = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        String url = SystemUtil.getUrl(mContext, projectUrl, "jc_yhglJcYhxxDocAction", "saveDoc")
                + "&formUnid=" + formUnid;
        List<Fields> fList = new ArrayList<Fields>();
        RequestData requestD = new RequestData();
        requestD.setUnid(userDataBean.getJcgl_yhxx_id());
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid(formUnid);
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag("Update");
        red.setPkValue(userDataBean.getJcgl_yhxx_id());
        // If a view getter throws, the exception is caught before red.setFields runs, and the
        // request is still sent.
        Fields f = null;
        try {
            f = new Fields();
            f = new Fields();
            f.setName("yhxx_nc");
            f.setValue(user_nc.getEditContent().toString());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_csrq");
            f.setValue(user_csrq.getContent());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_grjj");
            f.setValue(user_grjj.getEditContent().toString());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_xm");
            f.setValue(user_name.getEditContent().toString());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_sfz");
            f.setValue(user_sfzh.getEditContent().toString());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_sjh");
            f.setValue(user_phone.getEditContent().toString());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_xb");
            // The sex view's current text is sent as is; setUserData only ever checks "男" or "女".
            f.setValue(sex.getContent());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_szqy");
            f.setValue(user_dq.getContent());
            fList.add(f);
            f = new Fields();
            f.setName("yhxx_szqydm");
            // The region code is read back from the same view that getDoc filled from yhxx_szqydm.
            f.setValue(user_dq.getSelect());
            fList.add(f);
            red.setFields(fList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestD.setRecordData(red);
        try {
            // The request body is the Gson JSON of requestD, encoded as UTF-8.
            RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog("保存中...");
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2,
                                      Throwable arg3) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2) {
                    try {
                        JSONObject jo = new JSONObject(arg2);
                        // getBoolean throws a JSONException when the key is missing, which is
                        // caught below without any message to the user.
                        if (jo.getBoolean("success")) {
                            ToastUtil.showShortToast(UserDataChangeActivity.this, "保存成功");
                            // Keeps the saved nickname in preferences so other screens can read it
                            // without reloading.
                            SharedPreferencesUtils.save(mContext, "wgymc", user_nc.getEditContent().toString());
                            if (!imgUploadFlag)
                                finish();
                        } else {
                            ToastUtil.showShortToast(UserDataChangeActivity.this, "失败原因：" + jo.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (java.nio.charset.UnsupportedCharsetException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Holds the selected source path, then the crop output path once startPhotoZoom runs.
     */
    private String tpPath;

    /**
     * Asks the system crop activity for a square crop scaled to 200 by 200 and written to a new
     * UUID-named file, with the result returned under request code 1001.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        tpPath = mContext.getExternalFilesDir("").getPath() + File.separator + UUID.randomUUID().toString() + ".jpg";
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tpPath)));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tpPath)));
        }
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        // Asks for the bitmap in the result Intent too, but the 1001 branch only reads the file at
        // tpPath.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1001);
    }

    private void selectImg() {
        // Opens the selector with a camera option, allowing a single image, under request code
        // 3000.
        MultiImageSelector.create(mContext)
                .showCamera(true)
                .count(1)
                .single()
                .start(UserDataChangeActivity.this, 3000);
    }

    private void setData(View view, String data) {
        // Empty values are skipped, so views keep their layout defaults instead of being cleared.
        // The type checks run in order, so a view matching an earlier branch never reaches a later
        // one.
        if (!TextUtils.isEmpty(data)) {
            if (view instanceof TextEditView) {
                ((TextEditView) view).setEditContent(data);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(data);
            } else if (view instanceof TextEditImgDateView) {
                ((TextEditImgDateView) view).setEditContent(data);
            }
        }
    }

    private void setUserData() {
        setData(user_nc, userDataBean.getYhxx_nc());
        setData(user_csrq, userDataBean.getYhxx_csrq());
        setData(user_grjj, userDataBean.getYhxx_grjj());
        setData(user_name, userDataBean.getYhxx_xm());
        setData(user_sfzh, userDataBean.getYhxx_sfz());
        setData(user_phone, userDataBean.getYhxx_sjh());
        // Anything other than exactly "男", including null, checks "女".
        if (userDataBean.getYhxx_xb() != null && userDataBean.getYhxx_xb().equals("男")) {
            sex.setChecked("男");
        } else {
            sex.setChecked("女");
        }
        // With an avatar id, the image is loaded from url plus picId; without one, the bundled
        // default head image is shown.
        if (!StringUtil.isEmpty(userDataBean.getYhxx_txid())) {
            url1 = url + "&picId=" + userDataBean.getYhxx_txid();
            ImageUtil.display(this, iv_head, url1);
        } else {
            iv_head.setImageResource(R.drawable.head);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker month is zero-based, hence +1, and no zero padding is added, so year 1990,
        // month 2, day 5 becomes "1990-3-5".
        user_csrq.setEditContent(year + "-" + (month + 1) + "-" + day);
    }


}
