/*
 * Runs the settings screen, whose main job is updating the app. The update row starts and binds a
 * download service, then checks for a newer package on a worker thread that has its own looper.
 * When the user confirms, that thread posts message 4444, and the main-thread handler opens a
 * progress dialog. A polling thread then reads sizes from the service binder every 100 ms, scales
 * them to 0–1000 and posts them as message 5555 to move the bar. The uploadDialog field is the
 * shared state flag: while it is non-null, the dialog is reused and polling goes on. The other
 * buttons clear caches, open other screens, or log out through an HTTP request, a broadcast and a
 * UDP logout before returning to the login screen.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.LoginActivity;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.main.UserSetAboutActivity;
import com.pelnetro.wellapp.main.UserSetPWChangeActivity;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.update.service.DownloadService;
import com.pelnetro.wellapp.update.service.UpdateManager;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ApacheHttpClient;
import com.pelnetro.wellapp.utils.Constants;
import com.pelnetro.wellapp.utils.DataCleanManager;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.NumberProgressBar;

import java.io.IOException;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.apache.http.client.ClientProtocolException;

public class MySzActivity extends WisdomActivity {
	private RelativeLayout update;
	/**
	 * Null until showDialog runs, and set back to null when the download is stopped or finishes,
	 * so the next tap on the update row runs a new check instead of reshowing an old dialog.
	 */
	private Dialog uploadDialog;
	/**
	 * Download progress in thousandths (0–1000), reset by the click handler and written by the
	 * polling thread.
	 */
	private int progress = 0;
	/**
	 * Stays null until onServiceConnected runs, which happens some time after bindService returns.
	 */
	private DownloadService.DownloadBinder binder;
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
	 * Built while the activity is constructed on the main thread, so its messages run there;
	 * worker threads post through it because views may only be changed on that thread. 5555
	 * carries a progress bar in obj and its value in arg1, and 4444 opens the download dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5555:
					if (msg.obj != null) {
						((NumberProgressBar)msg.obj).setProgress(msg.arg1);
					}
					break;
				case 4444:
					showDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Starting the service before binding keeps it running after an unbind until stopService is
	 * called.
	 */
	private void initService(){
		Intent intent=new Intent(MySzActivity.this,DownloadService.class);
		startService(intent);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	@Override
	public DownloadService.DownloadBinder getBinder() {
		return binder;
	}

	/**
	 * Unbinds only if a binder was received, then stops the download service; initData calls this
	 * when the screen is set up.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("intetn.userpwfinish");
		if(binder != null){
			unbindService(conn);
		}
		Intent intent = new Intent(MySzActivity.this, DownloadService.class);
		stopService(intent);
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title,"设置");
		update = (RelativeLayout)findViewById(R.id.update_app);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No dialog yet, so run a fresh update check; otherwise reshow the dialog that the
				// cancel button hid.
				if(uploadDialog==null){
					progress=0;
					//注册服务
					initService();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Gives this worker thread a message queue so code run from
							// checkAndUpdate can post to it; Looper.loop then keeps the thread
							// alive to handle those messages.
							Looper.prepare();
							//然后弹出对话框
							String packageUrl = ((MyApplication)getApplicationContext()).getProjectURL()+"/";
							String packagePath = Constants.UPDATE_SERVICE_PATH;
							String packageinfoPath = "version.json";
							UpdateManager mUpdateManager = new UpdateManager(MySzActivity.this, packageUrl, packagePath, packageinfoPath);
							mUpdateManager.checkAndUpdate(new OnMyClickListener() {
								@Override
								public void run(String obj) {
									//点击确定开始开始下载文件并注册服务
									Message msg=mHandler.obtainMessage(4444);
									msg.sendToTarget();
									System.out.print("下载开始---------");
								}
							});
							Looper.loop();
						}
					}).start();
				}else{
					uploadDialog.show();
				}
			}

		});
	}

	@Override
	protected void initData() {
		registerBoradcastReceiver();
	}

	@Override
	protected int getMainContentViewId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_mysz;
	}
	public  void  clearCache(View v){
		//清除缓存
		DataCleanManager.cleanExternalCache(mContext);
		DataCleanManager.cleanInternalCache(mContext);
		DataCleanManager.cleanFiles(mContext);
		DataCleanManager.cleanSharedPreference(mContext);
		ToastUtil.showShortToast(mContext,"清除成功");
	}
	public void aboutUs(View v) {
		Intent intent = new Intent(mContext, UserSetAboutActivity.class);
		startActivity(intent);
	}

	public void changePw(View v) {
		Intent intent = new Intent(mContext, UserSetPWChangeActivity.class);
		startActivity(intent);
	}


	public void getLogout(View v) {
		// The first listener runs on cancel and does nothing; the second runs when logout is
		// confirmed.
		AlertBaseHelper.showLogout(mActivity, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		}, new OnMyClickListener() {
			@Override
			public void run(String obj) {
				clearWebViewCache();
				// Clears the stored session id and credentials and turns off quick login, so the
				// login screen opened below starts empty.
				SharedPreferencesUtils.save(mContext, "is_quick_login", "false");
				SharedPreferencesUtils.remove(mContext,"sid");
				SharedPreferencesUtils.remove(mContext, "loginname");
				SharedPreferencesUtils.remove(mContext,"pwd");
				// The network call runs off the main thread; a failed request is only printed, and
				// the broadcast is sent anyway.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String str = ((MyApplication) getApplicationContext()).getProjectURL();
						String logouturl = str + "/app.action?type=logoutAction&operType=logout";
						try {
							//发送一个请求
							ApacheHttpClient.httpGet(logouturl);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Components registered for this action receive finishFlag true.
						Intent intent = new Intent();
						intent.putExtra("finishFlag",true);
						intent.setAction("intetn.userpwfinish");
						//发送系统广播
						mContext.sendBroadcast(intent);

					}
				}).start();

				// Runs alongside the HTTP thread above, with no order between the two.
				doLogout();
			}
		});
	}

	public void clearWebViewCache() {

		// CookieSyncManager must exist before CookieManager is used on older Android versions.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	//尝试退出登陆
	private  void  doLogout(){
		new AsyncTask<Object,Integer,Integer>(){
			@Override
			protected Integer doInBackground(Object... arg0) {
				// Stays -1 if sendLoginout throws; 0 means the request was sent.
				int code = -1;
				try {
					code = LocalUDPDataSender.getInstance(MySzActivity.this).sendLoginout();
				} catch (Exception e) {
					Log.w("", e);
				}
				return code;
			}

			protected void onPostExecute(Integer code) {
				if(code == 0) {
					Log.d(MySzActivity.class.getSimpleName(), "注销登陆请求已完成！");
				}
				else {
					Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是："+code+"！"
							, Toast.LENGTH_SHORT).show();
				}
				// Stacks LoginActivity on top of MainActivity; CLEAR_TOP removes anything above an
				// existing MainActivity, so Back from login lands on the main screen. The login
				// screen opens whatever the logout code was.
				Intent[] intents = new Intent[2];
				intents[0] = new Intent(mContext,MainActivity.class);
				intents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intents[1] = new Intent(mContext,LoginActivity.class);
				startActivities(intents);
				finish();
			}
		}.execute();
	}
	/**
	 * Reached only through message 4444, so it runs on the main thread.
	 */
	public void showDialog() {
		uploadDialog = new Dialog(this, R.style.dialog_basic);
		//不显示标题
		uploadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		uploadDialog.setContentView(R.layout.dialog_appdowning);
		TextView cancleBtn = (TextView) uploadDialog.findViewById(R.id.dialog_btn_cancle);
		TextView sureBtn = (TextView) uploadDialog.findViewById(R.id.dialog_btn_sure);
		final NumberProgressBar uploadProgressBar = (NumberProgressBar) uploadDialog.findViewById(R.id.upload_progressbar);
		// 点击外部区域无效
		uploadDialog.setCanceledOnTouchOutside(false);
		// 设置进度条最大值
		uploadProgressBar.setMax(1000);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// hide keeps the dialog object and the field, so polling goes on and the next
				// update tap shows it again.
				uploadDialog.hide();

			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				//修改binder的下载信息
				binder.stopDownload();
				//通知啊管理器清除通知
				binder.getNotificationManager().cancel(1);
				//对话框消失
				uploadDialog.dismiss();
				// Clearing the field ends the polling loop and lets the next update tap start a
				// fresh check.
				uploadDialog = null;
			}
		});
		uploadDialog.show();
		// Polls until progress reaches 1000, the dialog is cleared, or the binder reports no bytes
		// read.
		new Thread(){
			@Override
			public void run() {
				// 更新进度
				while (  progress<1000 &&uploadDialog!=null) {
					try {
						sleep(100);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Scales to thousandths, e.g. 1,500,000 of 6,000,000 bytes gives 1500000 ×
					// 1000.0 / 6000000 = 250.
					progress = (int) (binder.getDownSize() * 1000.0 / binder.getFileSize());
					Message msg0 = mHandler.obtainMessage();
					msg0.what = 5555;
					msg0.obj = uploadProgressBar;
					msg0.arg1 = progress;
					msg0.sendToTarget();
					// 如果连接断开
					if(binder.getReadSize()<=0){
						break;
					}

				}
				// If the loop ended while the dialog still exists, whether by reaching 1000 or by
				// the break, the bar is forced full before the dialog is closed; if the sure
				// button already cleared it, nothing runs.
				if(uploadDialog!=null){
					progress = 1000;
					Message msg0 = mHandler.obtainMessage();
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
}
