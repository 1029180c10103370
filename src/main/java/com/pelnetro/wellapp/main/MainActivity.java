/*
 * Hosts the app's four-tab home screen and several background jobs. A locked ViewPager, filled by
 * the inner Adapter with three web pages and a profile fragment, is kept in step with a bottom
 * navigation bar: tab clicks move the pager, and page changes reselect the tab without firing tab
 * callbacks. onCreate also starts and binds the download service, runs a version check on its own
 * Looper thread, and logs in to the IM server. Background threads report back by posting numbered
 * messages to InnerHandler, which drives the download dialog, its progress and the keep-alive
 * retry loop. onResume uploads any stored crash log.
 */
package com.pelnetro.wellapp.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.FragmentPagerAdapterEx;
import com.pelnetro.wellapp.adapter.ViewPagerAdapter;
import com.pelnetro.wellapp.base.LazyFragment;
import com.pelnetro.wellapp.bean.ErrorLogBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.event.IMClientManager;
import com.pelnetro.wellapp.fragment.WebFragment;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.myuser.MeFragment;
import com.pelnetro.wellapp.update.service.DownloadService;
import com.pelnetro.wellapp.update.service.MainUpdateManager;
import com.pelnetro.wellapp.utils.Constants;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StatusBarUtils;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.view.HackyViewPager;
import com.pelnetro.wellapp.view.NumberProgressBar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.KeepAliveDaemon;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, BottomNavigationBar.OnTabSelectedListener {
    /**
     * indexHome
     */
    public static final int INDEX_HOME = 0;
    /**
     * indexBSZN
     */
    public static final int INDEX_BSZN = 1;
    /**
     * indexBSGZ
     */
    public static final int INDEX_BSGZ = 2;
    /**
     * indexProfile
     */
    public static final int INDEX_PROFILE = 3;
    /**
     * Must match the number of tabs added to the navigation bar in onCreate and the cases in
     * Adapter.getItem; it also serves as the off-screen page limit, so every page stays alive once
     * created.
     */
    private static final int TAB_COUNT = 4;
    /**
     * sHasMainActivity
     */
    public static boolean sHasMainActivity = false;
    /**
     * The tab bar and the pager mirror each other: onTabSelected moves the pager, and
     * onPageSelected moves the tab with callbacks off, so the two never call each other in a loop.
     */
    private BottomNavigationBar mNavigation;
    private HackyViewPager mViewpager;
    private Adapter mAdapter;
    /**
     * Created lazily by getHandler; it is first built in onCreate, before any background thread
     * that posts to it is started.
     */
    private InnerHandler mHandler;
    /**
     * Shared between the UI and the progress thread in showDialog; setting it to null is what
     * tells that thread to stop polling.
     */
    private Dialog uploadDialog;
    /**
     * Scaled download progress from 0 to 1000; the polling loop in showDialog runs only while it
     * is below 1000, and it is never reset to 0.
     */
    private int progress = 0;
    private Observer onLoginSucessObserver = null;
    /**
     * Null until onServiceConnected runs; the download dialog and stopService both rely on it
     * being set.
     */
    private DownloadService.DownloadBinder binder;
    /**
     * Binding is asynchronous, so binder stays null between initService and this callback.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * True for one second after the first back press; a second press inside that window ends the
     * process.
     */
    private boolean mExitFlag = false;
    private Runnable mExitFlagResetRunnable = new Runnable() {
        @Override
        public void run() {
            mExitFlag = false;
        }
    };

    /**
     * Order matters: the handler is built on the main thread before the update thread and the IM
     * login can post to it, and the observer set up in initIMClient must exist before doLogin
     * runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and cleared in onDestroy, so it reports whether an instance of
        // this screen exists.
        sHasMainActivity = true;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.green_43bf3b);
        setContentView(R.layout.act_main);
        mNavigation = (BottomNavigationBar) findViewById(R.id.navigation);
        mViewpager = (HackyViewPager) findViewById(R.id.viewpager);
        // Locked so the pages change only through the tab bar, not by swiping.
        mViewpager.setLocked(true);
        mViewpager.setOffscreenPageLimit(TAB_COUNT);
        mViewpager.addOnPageChangeListener(this);
        mViewpager.setAdapter(mAdapter = new Adapter(getSupportFragmentManager()));
        mViewpager.setCurrentItem(INDEX_HOME);
        mNavigation.setMode(BottomNavigationBar.MODE_FIXED);
        mNavigation.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mNavigation.setTabSelectedListener(this);
        // Adds the four tabs in the order INDEX_HOME, INDEX_BSZN, INDEX_BSGZ, INDEX_PROFILE, so a
        // tab position equals a pager index.
        mNavigation.addItem(new BottomNavigationItem(R.drawable.home1, "首页").setInactiveIconResource(R.drawable.home2)).addItem(new BottomNavigationItem(R.drawable.task1, "办事指南").setInactiveIconResource(R.drawable.task2)).addItem(new BottomNavigationItem(R.drawable.work1, "办件跟踪").setInactiveIconResource(R.drawable.work2)).addItem(new BottomNavigationItem(R.drawable.usermanager1, "我的").setInactiveIconResource(R.drawable.usermanager2)).initialise();
        getHandler();
        initService();
        // The version check runs on its own thread, which prepares a Looper so that code running
        // there can create handlers; Looper.loop then keeps the thread alive to process their
        // messages.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                String projectUrl = ((MyApplication) getApplicationContext()).getProjectURL() + "/";
                String versionPath = Constants.UPDATE_SERVICE_PATH;
                String infoPath = "version.json";
                final MainUpdateManager mUpdateManager = new MainUpdateManager(MainActivity.this, projectUrl, versionPath, infoPath);
                mUpdateManager.checkAndUpdate(new OnMyClickListener() {
                    @Override
                    public void run(String result) {
                        // Posting message 4444 moves the download dialog onto the main thread,
                        // where InnerHandler calls showDialog.
                        getHandler().obtainMessage(4444).sendToTarget();
                    }
                });
                Looper.loop();
            }
        }).start();
        initIMClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 存在崩溃日志则上传错误日志
        ErrorLogBean errorLogBean = ((MyApplication) getApplicationContext()).getFinalDb().findById("error_log", ErrorLogBean.class);
        if (errorLogBean != null) {
            uploadErrLog(errorLogBean);
        }
    }

    @Override
    protected void onDestroy() {
        sHasMainActivity = false;
        // Unbinds and stops the download service before the activity goes away.
        stopService();
        super.onDestroy();
    }

    /**
     * Keep-alive check chain: doLoginImpl posts message 0 with a count of 0 after 3 s, and
     * InnerHandler calls this with the count plus 1. While the daemon is not running, counts 1 and
     * 2 re-post after another 3 s, and at count 3 the daemon is started, about 9 s after login was
     * sent. A running daemon ends the chain at once.
     */
    private void isDaemonAliving(int retryCount) {
        if (!KeepAliveDaemon.getInstance(MainActivity.this).isKeepAliveRunning()) {
            if (retryCount >= 3) {
                KeepAliveDaemon.getInstance(MainActivity.this).start(false);
            } else {
                Message message = getHandler().obtainMessage(0, retryCount);
                getHandler().sendMessageDelayed(message, 3000);
            }
        }
    }

    /**
     * getHandler
     *
     * @return Handler
     */
    public Handler getHandler() {
        // Lazy creation lets the background threads and the callbacks below share one handler
        // without a null check.
        if (mHandler == null) {
            mHandler = new InnerHandler(this);
        }
        return mHandler;
    }

    /**
     * showDialog
     */
    public void showDialog() {
        // Builds a download-progress dialog and starts a thread that polls the bound binder every
        // 100 ms until the download finishes, stops reading or the dialog is cleared; it must only
        // be called once binder is set.
        uploadDialog = new Dialog(this, R.style.dialog_basic);
        uploadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_downing);
        Button cancleBtn = (Button) uploadDialog.findViewById(R.id.dialog_btn_cancle);
        Button sureBtn = (Button) uploadDialog.findViewById(R.id.dialog_btn_sure);
        final TextView dialogTitleName = (TextView) uploadDialog.findViewById(R.id.dialog_title_name);
        final NumberProgressBar uploadProgressBar = (NumberProgressBar) uploadDialog.findViewById(R.id.upload_progressbar);
        dialogTitleName.setText("下载中");
        uploadDialog.setCanceledOnTouchOutside(false);
        // The bar uses a 0 to 1000 scale to match progress, which gives tenths of a percent.
        uploadProgressBar.setMax(1000);
        // 监听取消按键事件
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding keeps uploadDialog non-null, so the download and the polling thread carry
                // on in the background.
                uploadDialog.hide();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the download and removes its notification (id 1), then clears
                // uploadDialog, which makes the polling thread leave its loop on the next check.
                binder.stopDownload();
                binder.getNotificationManager().cancel(1);
                uploadDialog.dismiss();
                uploadDialog = null;
            }
        });
        uploadDialog.show();
        new Thread() {
            @Override
            public void run() {
                while (progress < 1000) {
                    if (uploadDialog != null) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Computed in floating point before the cast; for example, 512 of 2048
                        // bytes gives 512 * 1000.0 / 2048 = 250.
                        progress = (int) (binder.getDownSize() * 1000.0 / binder.getFileSize());
                        // Views are touched only on the main thread: message 5555 carries the bar
                        // and the scaled value, and message 7777 carries the title view and its
                        // text in a Bundle.
                        Message msg0 = getHandler().obtainMessage();
                        msg0.what = 5555;
                        msg0.obj = uploadProgressBar;
                        msg0.arg1 = progress;
                        msg0.sendToTarget();
                        Message msg1 = getHandler().obtainMessage();
                        msg1.what = 7777;
                        msg1.obj = dialogTitleName;
                        Bundle b = new Bundle();
                        b.putString("data",
                                "下载中(" + FileUtil.getFormatSize(binder
                                        .getDownSize(), 2) + "/" + FileUtil
                                        .getFormatSize(binder.getFileSize(), 2)
                                        + ")");
                        msg1.setData(b);
                        msg1.sendToTarget();
                        // 没有可读数据时结束
                        if (binder.getReadSize() <= 0) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // If the dialog was not cleared by the user, the bar is forced to full and the
                // dialog is closed.
                if (uploadDialog != null) {
                    progress = 1000;
                    Message msg0 = getHandler().obtainMessage();
                    msg0.what = 5555;
                    msg0.obj = uploadProgressBar;
                    msg0.arg1 = progress;
                    msg0.sendToTarget();
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
            }
        }.start();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The guide is shown only once: the flag defaults to true and is saved as false right
        // after the first display.
        if ((Boolean) SharedPreferencesUtils.get(this, "isFirstDialog", true)) {
            showFirstDialog();
            SharedPreferencesUtils.save(this, "isFirstDialog", false);
        }
    }

    /**
     * Shows a full-screen, two-page guide in a dialog; the close button sits on the second page.
     */
    public void showFirstDialog() {
        // 使用Dialog 实现 ViewPager 引导页
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.dialog_viewpage);
        // 引导页list
        List<View> viewList = new ArrayList<View>();
        LayoutInflater inflate = LayoutInflater.from(this);
        viewList.add(inflate.inflate(R.layout.dialog_first_time, null));
        viewList.add(inflate.inflate(R.layout.dialog_first_time_second, null));
        final ViewPager mViewPager = (ViewPager) dialog.getWindow().findViewById(R.id.tourism_jdsk_bannerviewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, viewList) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Clearing the background of a removed page lets its drawable be freed.
                super.destroyItem(container, position, object);
                ((View) object).setBackground(null);
            }
        };
        mViewPager.setAdapter(adapter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss the pager's adapter is detached and the page list emptied, so neither
                // keeps the inflated views.
                mViewPager.setAdapter(null);
                viewList.clear();
            }
        });
        dialog.show();
        // 引导页指示灯
        int density = (int) getResources().getDisplayMetrics().density;
        final ImageView[] indicators = new ImageView[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            ImageView iv = new ImageView(dialog.getContext());
            iv.setPadding(4 * density, 4 * density, 4 * density, 4 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(8, 8, 8, 8);
            iv.setLayoutParams(params);
            indicators[i] = iv;
            // The first page starts selected, so the first indicator gets d1 and all others get
            // d2.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.d1);
            } else {
                indicators[i].setBackgroundResource(R.drawable.d2);
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selectItems) {
                // Exactly one indicator, the one matching the selected page, shows d1 at any time.
                for (int i = 0; i < indicators.length; i++) {
                    if (i == selectItems) {
                        indicators[i].setBackgroundResource(R.drawable.d1);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.d2);
                    }
                }
            }
        });
        viewList.get(1).findViewById(R.id.dialog_bg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Window size is set after show(), making the dialog as large as the display.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Registers this activity with the IM transport, event and QoS listeners and then tries to log
     * in; any exception is only logged.
     */
    private void initIMClient() {
        try {
            // 把本类的对象设置进来
            IMClientManager.getInstance(this).getTransDataListener().setMainGUI(this);
            IMClientManager.getInstance(this).getBaseEventListener().setMainGUI(this);
            IMClientManager.getInstance(this).getMessageQoSListener().setMainGUI(this);
            // 监听登录完成时的事件
            onLoginSucessObserver = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    int code = ((Integer) data).intValue();
                    if (code == 0) {

                    } else {
                        // 登录失败，不做处理
                    }
                }
            };
            // 尝试登录
            doLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the server address and port, falling back to the application defaults; an empty value
     * or a port that does not parse shows a toast and skips login, and an empty saved user name
     * only logs.
     */
    private void doLogin() {
        String serverIP = (String) SharedPreferencesUtils.get(this, "ip", ((MyApplication) getApplicationContext()).getDefaultIp());
        String serverPort = (String) SharedPreferencesUtils.get(this, "port", ((MyApplication) getApplicationContext()).getDefaultPort());
        if (serverIP.trim().length() > 0 && serverPort.trim().length() > 0) {
            // The IM library reads the server from these static ConfigEntity fields, so they are
            // set before the login data is sent.
            ConfigEntity.serverIP = serverIP.trim();
            try {
                ConfigEntity.serverUDPPort = Integer.parseInt(serverPort.trim());
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "请输入合法的端口号！", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                String userName = SharedPreferencesUtils.get(this, "loginname", "").toString();
                String passWd = SharedPreferencesUtils.get(this, "password", "").toString();
                if (userName.trim().length() > 0) {
                    doLoginImpl(userName, passWd);
                } else {
                    Log.e(MainActivity.class.getSimpleName(), "txt.len=" + userName.trim().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请确保服务端地址和端口号都不为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the login packet asynchronously; whatever the result code, it schedules the first
     * keep-alive check 3 s later.
     */
    private void doLoginImpl(String userName, String passWd) {

        if (onLoginSucessObserver != null) {
            IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
        }

        // 异步发送登录数据
        new LocalUDPDataSender.SendLoginDataAsync(this, userName.trim(), passWd.trim()) {
            @Override
            protected void fireAfterSendLogin(int code) {
                if (code == 0) {
                    Log.d(MainActivity.class.getSimpleName(), "登陆信息已成功发出！");
                } else {
                    Toast.makeText(getApplicationContext(), "推送服务连接失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
                // 3秒后检查心跳守护是否在运行
                Message message = getHandler().obtainMessage(0, 0);
                getHandler().sendMessageDelayed(message, 3000);
            }
        }.execute();

    }

    /**
     * getBinder
     *
     * @return DownloadBinder
     */
    public DownloadService.DownloadBinder getBinder() {
        // May return null before the service is connected or after it is disconnected.
        return binder;
    }

    /**
     * The service is both started and bound, so it outlives the binding until stopService is
     * called.
     */
    private void initService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void stopService() {
        try {
            // A non-null binder means the connection was made, so only then is unbind attempted;
            // errors in either step are only logged.
            if (binder != null)
                unbindService(conn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(this, DownloadService.class);
            stopService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传错误日志
     */
    public void uploadErrLog(ErrorLogBean errorLogBean) {
        // Turns the stored crash log into an Insert record of named fields and posts it as UTF-8
        // JSON built with Gson; the form id appears in both the URL and the request body.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getNotIsPhoneUrl(this, url, "pzglPzSjrzDocAction", getString(R.string.saveDoc)) + "&formUnid=4DCE42D7B4EA68412237BDC5FF907381";
        // 封装JSON对象
        RequestData requestD = new RequestData();
        requestD.setUnid("");
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid("4DCE42D7B4EA68412237BDC5FF907381");
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag("Insert");
        red.setPkValue("");
        List<Fields> flist = new ArrayList<>();
        Fields brand = new Fields();
        brand.setName("sjrz_brand");
        brand.setValue(errorLogBean.getSjrz_brand());
        flist.add(brand);
        Fields model = new Fields();
        model.setName("sjrz_model");
        model.setValue(errorLogBean.getSjrz_model());
        flist.add(model);
        Fields cpu = new Fields();
        cpu.setName("sjrz_cpu");
        cpu.setValue(errorLogBean.getSjrz_cpu());
        flist.add(cpu);
        Fields manufacturer = new Fields();
        manufacturer.setName("sjrz_manufacturer");
        manufacturer.setValue(errorLogBean.getSjrz_manufacturer());
        flist.add(manufacturer);
        Fields sjrz_content = new Fields();
        sjrz_content.setName("sjrz_content");
        sjrz_content.setValue(errorLogBean.getSjrz_content());
        flist.add(sjrz_content);
        Fields id = new Fields();
        id.setName("pz_sjrz_id");
        // The record id is sent empty, as is the primary key above.
        id.setValue("");
        flist.add(id);
        Fields time = new Fields();
        time.setName("sjrz_time");
        time.setValue(errorLogBean.getSjrz_time());
        flist.add(time);
        Fields program = new Fields();
        program.setName("sjrz_program");
        program.setValue(errorLogBean.getSjrz_program());
        flist.add(program);
        Fields versionname = new Fields();
        versionname.setName("sjrz_versionname");
        versionname.setValue(errorLogBean.getSjrz_versionname());
        flist.add(versionname);
        Fields versioncode = new Fields();
        versioncode.setName("sjrz_versioncode");
        versioncode.setValue(errorLogBean.getSjrz_versioncode());
        flist.add(versioncode);
        Fields loginid = new Fields();
        loginid.setName("sjrz_loginid");
        loginid.setValue(errorLogBean.getSjrz_loginid());
        flist.add(loginid);
        Fields loginname = new Fields();
        loginname.setName("sjrz_loginname");
        loginname.setValue(errorLogBean.getSjrz_loginname());
        flist.add(loginname);
        Fields sswg = new Fields();
        sswg.setName("sjrz_sswg");
        sswg.setValue(errorLogBean.getSjrz_sswg());
        flist.add(sswg);
        Fields sswgmc = new Fields();
        sswgmc.setName("sjrz_sswgmc");
        sswgmc.setValue(errorLogBean.getSjrz_sswgmc());
        flist.add(sswgmc);

        red.setFields(flist);
        requestD.setRecordData(red);
        try {
            RequestUtil.asyncRequest(MainActivity.this, url, new StringEntity(new Gson().toJson(requestD), "utf-8"), new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    // 开始请求时
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }

                @Override
                public void onCancel() {
                    // 调用AsyncHttpClient.cancelRequests时调用
                }

                @Override
                public void onFinish() {
                    // 返回请求时调用，无论成功/失败，必须返回一次

                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // 请求成功，返回数据
                    String str;
                    try {
                        str = new String(bytes, "UTF-8");
                        // The log is deleted only when the reply's success field reads true; a
                        // failed request or parse leaves it for the next onResume.
                        if (new JSONObject(str).get("success").toString().equals("true")) {
                            // 上传完毕后删除错误日志
                            ((MyApplication) getApplicationContext()).getFinalDb().deleteById(ErrorLogBean.class, "error_log");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Passing false selects the tab without calling onTabSelected, so the tab does not move the
     * pager again.
     */
    @Override
    public void onPageSelected(int position) {
        mNavigation.selectTab(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The profile tab needs a saved session id: without one, LoginActivity is started and the bar
     * is set back to the current page without a callback. Otherwise the pager jumps to the tab,
     * and a web page is reloaded each time its tab is selected.
     */
    @Override
    public void onTabSelected(int position) {
        if (position == INDEX_PROFILE &&
                TextUtils.isEmpty((CharSequence) SharedPreferencesUtils.get(this, "sid", ""))) {
            Intent in = new Intent(this, LoginActivity.class);
            in.putExtra("simple_finish_flag", true);
            startActivityForResult(in, REQUEST_LOGIN);
            mNavigation.selectTab(mViewpager.getCurrentItem(), false);
        } else {
            mViewpager.setCurrentItem(position, false);
            Fragment fragment = mAdapter.getCurrentFragment();
            if (fragment != null
                    && fragment instanceof WebFragment) {
                ((WebFragment) fragment).reload();
            }
        }
    }

    /**
     * Request code used when the profile tab starts LoginActivity.
     */
    private static final int REQUEST_LOGIN = 0x8889;

    /**
     * setPageIndex
     *
     * @param index int
     */
    public void setPageIndex(int index) {
        // Unlike onPageSelected, this fires the tab callback, so it goes through the login check
        // in onTabSelected.
        mNavigation.selectTab(index, true);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * Two presses within 1000 ms end the process; the first press shows a toast and schedules the
     * flag reset, and the second cancels that reset before killing the process.
     */
    @Override
    public void onBackPressed() {
        if (!mExitFlag) {
            mExitFlag = true;
            ToastUtils.show(this, "再点击一次退出.");
            getHandler().postDelayed(mExitFlagResetRunnable, 1000);
        } else {
            getHandler().removeCallbacks(mExitFlagResetRunnable);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Builds one fragment per tab position; because the pager keeps all four pages, each is
     * created only once while the pager lives.
     */
    private class Adapter extends FragmentPagerAdapterEx {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LazyFragment fragment;
            switch (position) {
                case INDEX_HOME:
                    // The home page URL is built from the saved server address and port, trimmed,
                    // with fixed defaults when none are saved.
                    String ip = (String) SharedPreferencesUtils.get(MainActivity.this, "ip", "203.0.113.10");
                    String portStr = (String) SharedPreferencesUtils.get(MainActivity.this, "port", "8099");
                    String url = String.format("http://%s:%s/gzcj/gzcjxt/sy/index.jsp", ip.trim(), portStr.trim());
                    fragment = WebFragment.newInstance(url, true);
                    break;
                case INDEX_BSZN:
                    url = "http://203.0.113.11:9005/itsp-web-wechat/pub/apply/goApplyOnlinePage";
                    fragment = WebFragment.newInstance(url, true);
                    break;
                case INDEX_BSGZ:
                    url = "http://203.0.113.11:9005/itsp-web-wechat/pub/usercenter/getApasInfo";
                    fragment = WebFragment.newInstance(url, true);
                    break;
                case INDEX_PROFILE:
                    fragment = new MeFragment();
                    break;
                default:
                    // Positions outside 0 to 3 cannot occur while getCount returns TAB_COUNT.
                    throw new IllegalArgumentException("position out index:" + position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a delayed message does not keep it
     * reachable; messages 0 and 4444 are dropped once it is gone.
     */
    private static class InnerHandler extends UiHandler {
        private WeakReference<MainActivity> mRef;

        public InnerHandler(MainActivity activity) {
            super(activity);
            mRef = new WeakReference<>(activity);
        }

        public MainActivity getRef() {
            return mRef != null ? mRef.get() : null;
        }

        /**
         * Dispatches by message code: 0 continues the keep-alive check, 5555 sets the progress
         * bar, 7777 sets the dialog title, 4444 opens the download dialog, and any other code goes
         * to the parent handler.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MainActivity mainActivity = getRef();
                    if (mainActivity != null) {
                        // The stored count is raised by one here, so isDaemonAliving receives 1,
                        // 2, 3 on successive checks.
                        mainActivity.isDaemonAliving((int) msg.obj + 1);
                    }
                    break;
                case 5555:
                    if (msg.obj != null) {
                        if (msg.obj != null && msg.obj instanceof NumberProgressBar) {
                            NumberProgressBar progressBar = (NumberProgressBar) msg.obj;
                            progressBar.setProgress(msg.arg1);
                        }
                    }
                    break;
                case 7777:
                    if (msg.obj != null && msg.obj instanceof TextView) {
                        TextView textView = (TextView) msg.obj;
                        textView.setText(msg.getData().getString("data"));
                    }
                    break;
                case 4444:
                    mainActivity = getRef();
                    if (mainActivity != null) {
                        mainActivity.showDialog();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
