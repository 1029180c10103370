/*
 * Checks a remote JSON version file against the installed package. When a newer build is found, it
 * offers an update either through the activity's download service binder or by downloading the APK
 * itself with a progress dialog. The constructor derives the server paths once into versionInfo.
 * checkIsUpdate then fills in the APK and app names from the response, and the download and
 * install steps read those names back, so a check returning 8 must come before any download. The
 * check makes a blocking HTTP request on the calling thread. The self-managed download runs on its
 * own thread and posts its progress through handler, which updates the views on the thread that
 * created this manager.
 */
package com.pelnetro.wellapp.update.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.VersionInfo;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.Constants;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.view.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新检查
 */
public class UpdateManager {

	/** 上下文环境 */
	private WisdomActivity activity;

	/**
	 * Builds the three server locations by plain concatenation, so url and prefix must carry their
	 * own separators. For url "A/", prefix "p/" and fileName "f.json", the version file is
	 * "A/p/f.json" and APKs are fetched from "A/p/" plus the APK name.
	 */
	public UpdateManager(WisdomActivity activity,String url,String prefix,String fileName){
		this.activity = activity;
		versionInfo = new VersionInfo();
		versionInfo.setProjectUrl(url);
		versionInfo.setVersionPath(url+prefix);
		versionInfo.setVersionFilePath(url+prefix+fileName);
	}

	/** 消息处理Handler类- */
	private Handler handler = new Handler() {
		// Dispatches on the message code. 1111 opens the download dialog; 2222 and 3333 set the
		// progress bar passed as obj to arg1; 2223 sets a TextView from the "data" string in the
		// bundle. Any exception in that last case is swallowed, so a missing entry leaves the
		// title unchanged.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1111:
					showDialog();
					break;
				case 2222:
					NumberProgressBar numberProgressBar_watch = (NumberProgressBar) msg.obj;
					numberProgressBar_watch.setProgress(msg.arg1);
					break;
				case 2223:
					try {
						TextView tv_progress = (TextView) msg.obj;
						tv_progress.setText(msg.getData().getString("data").toString());
					} catch (Exception e) {
					}
					break;
				case 3333:
					NumberProgressBar numberProgressBar = (NumberProgressBar) msg.obj;
					numberProgressBar.setProgress(msg.arg1);
					break;
			}
		}
	};

	/** 版本信息 */
	public VersionInfo versionInfo;

	/** 记录进度条数量 */
	private int progress;

	/** 文件大小 */
	private long fileSize;

	/** 每次读取文件大小 */
	private int readSize;

	/** 已下载大小 */
	private int downSize;

	/** 是否取消下载*/
	private boolean cancleDown = false;

  /**检查是否有新版本* @return int 返回8表示有新版本;返回7表示无新版本;返回9表示失败;返回10表示解析失败;*/
	public int checkIsUpdate() {
		InputStream is = null;
		// The result stays 0 if the installed package cannot be found, because that catch does not
		// set it.
		int flag = 0;
		try {
			String serviceAddress = versionInfo.getVersionFilePath();
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(serviceAddress);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				byte[] buffer = new byte[1024];
				int len = -1;
				// The whole body is collected into one string before being parsed as a single JSON
				// object.
				StringBuilder builder = new StringBuilder();
				while ((len = is.read(buffer)) > 0) {
					builder.append(new String(buffer, 0, len));
				}
				JSONObject object = new JSONObject(builder.toString());
				String serviceVersionName = object.getString("versionName");
				// versionCode arrives as a string and is parsed below; a non-numeric value throws
				// NumberFormatException, which none of these catches handle, so it reaches the
				// caller.
				String serviceVersionCode = object.getString("versionCode");
				PackageManager manager = activity.getPackageManager();
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				String versionName = info.versionName;
				int versionCode = info.versionCode;
				int serviceCode = Integer.parseInt(serviceVersionCode);
				// Both conditions must hold. Local name 1.2 with code 5 against server 1.3 with
				// code 6 gives 8; server 1.2 with code 6, or 1.3 with code 5, gives 7.
				if (!versionName.equals(serviceVersionName) && serviceCode > versionCode) {
					MyApplication apps = ((MyApplication)activity.getApplicationContext());
					String app = apps.getApp();
					// Only the app id "ss" takes the APK and app names from the response. Any
					// other id uses the fixed gzcjapp names, which later form both the download
					// URL and the saved file path.
					if(app.equals("ss")){
						versionInfo.setApkName(object.getString("apkName"));
						versionInfo.setAppName(object.getString("appName"));
					} else {
						versionInfo.setApkName("gzcjapp.apk");
						versionInfo.setAppName("gzcjapp");
					}
					versionInfo.setVersionName(serviceVersionName);
					versionInfo.setVersionCode(serviceVersionCode);
					versionInfo.setVersionMessage(object.getString("versionMessage"));
					flag = 8;
				} else {
					flag = 7;
				}
			} else {
				flag = 9;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			flag = 9;
		} catch (IOException e) {
			e.printStackTrace();
			flag = 9;
		}catch (JSONException e) {
			e.printStackTrace();
			flag = 10;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

  /** 检查软件更新 */
	public void checkAndUpdate(OnMyClickListener myClickListener) {
		// Delegates without sending any progress messages to the activity.
		checkAndUpdate(false,myClickListener);
	}

	/** 显示版本更新通知对话框*/
	private void showNoticeDialog(final OnMyClickListener myClickListener) {
		// Unlike the boolean overload, this dialog stays cancellable and always offers the later
		// button. The positive button hands versionInfo to the activity's download binder and
		// starts it with the listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件版本更新");
		String message = "最新版本：" + versionInfo.getVersionName() + "\n\r" + versionInfo.getVersionMessage();
		builder.setMessage(message);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DownloadService.DownloadBinder binder = activity.getBinder();
				binder.setVersionInfo(versionInfo);
				binder.start(myClickListener);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 *  检查软件更新
	 * @param isShowProgressDialog 是否显示进度条
	 */
	public void checkAndUpdate(boolean isShowProgressDialog,final OnMyClickListener myClickListener) {
		if(isShowProgressDialog){
			// Code 6 goes to the activity's handler before the blocking check, and 0 after it.
			activity.getHandler().sendEmptyMessage(6);
		}
		int flag = checkIsUpdate();
		if(flag == 8){
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
			}
			showNoticeDialog(myClickListener);
		} else{
			// The toast appears for every result other than 8, including 9 and 10. The raw result
			// code is forwarded to the activity only when progress messages were requested.
			ToastUtil.showShortToast(activity, "已是最新版本,无需更新!");
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
				activity.getHandler().sendEmptyMessage(flag);
			}
		}
	}

	/**
	 *  检查软件更新
	 * @param isShowProgressDialog 是否显示进度条
	 */
	public void checkAndUpdate(boolean isShowProgressDialog) {
		if(isShowProgressDialog){
			activity.getHandler().sendEmptyMessage(6);
		}
		int flag = checkIsUpdate();
		if(flag == 8){
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
			}
			// Optional update: the dialog keeps its later button and can be dismissed.
			showNoticeDialog(false);
		} else if(flag == 11){
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
			}
			// A result of 11 selects the forced form, with no later button and no way to cancel.
			showNoticeDialog(true);
		} else {
			// Unlike the listener overload, this path shows no toast for other results.
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
				activity.getHandler().sendEmptyMessage(flag);
			}
		}
	}

	/**
	 *  检查软件更新，在下载对话框中下载
	 * @param isShowProgressDialog 是否显示进度条
	 */
	public void checkAndUpdate1(boolean isShowProgressDialog) {
		// Same flow as checkAndUpdate(boolean), except that the positive button opens this
		// manager's own download dialog instead of using the service binder.
		if(isShowProgressDialog){
			activity.getHandler().sendEmptyMessage(6);
		}
		int flag = checkIsUpdate();
		if(flag == 8){
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
			}
			showUpdate(false);
		} else if(flag == 11){
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
			}
			showUpdate(true);
		} else {
			if(isShowProgressDialog){
				activity.getHandler().sendEmptyMessage(0);
				activity.getHandler().sendEmptyMessage(flag);
			}
		}
	}

	/** 检查软件更新 */
	public void checkAndUpdate() {
		checkAndUpdate(false);
	}

	/** 检查软件更新，在下载对话框中下载*/
	public void checkAndUpdate1() {
		checkAndUpdate1(false);
	}

	/** 显示版本更新通知对话框*/
	private void showNoticeDialog(boolean must) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件版本更新");
		// The builder's setting is overridden by the dialog-level setCancelable below, so only
		// must decides whether back or an outside touch dismisses it.
		builder.setCancelable(false);
		String message = "最新版本：" + versionInfo.getVersionName() + "\n\r" + versionInfo.getVersionMessage();
		builder.setMessage(message);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DownloadService.DownloadBinder binder = activity.getBinder();
				binder.setVersionInfo(versionInfo);
				// Starts the binder without a listener, unlike the listener overload.
				binder.start();

			}
		});
		if(!must){
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(must?false:true);
		noticeDialog.setCancelable(must?false:true);
		noticeDialog.show();
	}

	/** 显示版本更新通知对话框*/
	private void showUpdate(boolean must) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件版本更新");
		builder.setCancelable(false);
		String message = "最新版本：" + versionInfo.getVersionName() + "\n\r" + versionInfo.getVersionMessage();
		builder.setMessage(message);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Posts 1111 instead of calling showDialog directly, so the download dialog is
				// built from the handler's queue after this one has closed.
				handler.sendEmptyMessage(1111);
			}
		});
		if(!must){
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(must?false:true);
		noticeDialog.setCancelable(must?false:true);
		noticeDialog.show();
	}

  /** 显示软件下载对话框 */
	public void showDialog() {
		final Dialog uploadDialog = new Dialog(activity, R.style.dialog_basic);
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		uploadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_downing);
		Button cancleBtn = (Button) uploadDialog.findViewById(R.id.dialog_btn_cancle);
		final TextView dialogTitleName = (TextView) uploadDialog.findViewById(R.id.dialog_title_name);
		final NumberProgressBar uploadProgressBar = (NumberProgressBar) uploadDialog.findViewById(R.id.upload_progressbar);
		dialogTitleName.setText("下载中");
		uploadDialog.setCanceledOnTouchOutside(false);
		// Progress is counted in tenths of a percent, so the bar runs from 0 to 1000.
		uploadProgressBar.setMax(1000);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadDialog.dismiss();
				// The download loop checks this flag once per chunk, so it stops only after its
				// current read returns.
				cancleDown =true;
			}
		});
		// Reset before the thread starts, so a cancel from an earlier dialog does not stop this
		// download at once.
		cancleDown = false;
		uploadDialog.show();
		new Thread(){
			public void run() {
				// The thread passes itself in so the loop can interrupt it on cancel.
				startDownload(uploadProgressBar,dialogTitleName,this);
			};
		}.start();
	}

	@SuppressWarnings("resource")
	public void startDownload(final NumberProgressBar uploadProgressBar,final TextView title,final Thread thread) {
		InputStream input = null;
		FileOutputStream fos = null; // 输出到文件流
		try {
			// The counters are fields that persist between downloads, so each run resets them
			// first.
			fileSize = 0;
			readSize = 0;
			downSize = 0;
			progress = 0;
			HttpClient httpClient = new DefaultHttpClient();
			String apkUrl = getApkUrl(versionInfo);
			HttpGet httpGet = new HttpGet(apkUrl);
			HttpResponse response = httpClient.execute(httpGet);
			if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
				HttpEntity httpEntity = response.getEntity();
				input = httpEntity.getContent();
				// getContentLength returns -1 when no length is sent. The index below is then
				// negative and never exceeds progress, so the bar stays at 0.
				fileSize = httpEntity.getContentLength();
				uploadProgressBar.setMax(1000);
    			File file = Constants.DOWNLOAD_FILE;
    			if (!file.exists()) {
    				// mkdir creates only the last directory, so the parent of DOWNLOAD_FILE must
    				// already exist.
    				file.mkdir();
    			}
    			String apkFile = file.getPath() + File.separator + versionInfo.getApkName();
    			File ApkFile = new File(apkFile);
    			// An existing file with the same APK name is overwritten.
    			fos = new FileOutputStream(ApkFile);
    			byte[] buffer = new byte[1024];
    			// 读到流末尾时仍更新一次界面，然后安装
    			while (true) {
    				readSize = input.read(buffer);
    				downSize += readSize;
    				Log.d("下载中----", "--------------"+downSize);
    				// For example, 512,000 of 2,048,000 bytes gives 250, which is 25.0%.
    				int index = (int)((downSize * 1000D) / fileSize);
    				// On cancel, both streams are closed, the thread sleeps one second, interrupts
    				// itself and returns without installing. The finally block then closes the
    				// streams again and catches any IOException that raises.
    				if(cancleDown){
    					try {
    						if(fos != null){
    							fos.flush();
        						fos.close();
    						}
    						if(input != null){
    							input.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
    					try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
    					thread.interrupt();
    					return;
    				}
    				// progress moves only when the new index is at least two above it. With
    				// progress at 250, an index of 251 is skipped and 252 is taken.
    				if (index > progress + 1) {
    					progress = index;
    				}
    				// A progress message and a title message are posted for every chunk, including
    				// the final empty read, so the views show the finished size before the
    				// installer starts.
    				Message message = handler.obtainMessage();
    				message.what = 2222;
    				message.obj = uploadProgressBar;
    				message.arg1 = progress;
    				handler.sendMessage(message);

    				Message message1 = handler.obtainMessage();
					message1.what = 2223;
					message1.obj = title;
					Bundle data = new Bundle();
					data.putString("data", "下载中("+FileUtil.getFormatSize(downSize,2)+"/"+FileUtil.getFormatSize(fileSize,2)+")");
					message1.setData(data);
					handler.sendMessage(message1);

    				// End of stream, where read returns -1, starts the installer and leaves the
    				// loop; only positive reads reach the write.
    				if (readSize <= 0) {
    					installApk();
    					break;
    				}
    				fos.write(buffer, 0, readSize);
    			}
    		}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fos != null){
					fos.close();
				}
				if(input != null){
    				input.close();
    			}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the path the download wrote to and does nothing if that file is missing. Otherwise
	 * it starts the package installer on a file URI in a new task.
	 */
	private void installApk() {
		String saveFileName = Constants.DOWNLOAD_FILE.getPath() + File.separator + versionInfo.getApkName();
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	/**
	 * Joins the version path and the APK name directly, so "A/p/" plus "gzcjapp.apk" gives
	 * "A/p/gzcjapp.apk".
	 */
	private String getApkUrl(VersionInfo versionInfo){
		StringBuilder builder = new StringBuilder();
		builder.append(versionInfo.getVersionPath()).append(versionInfo.getApkName());
		return builder.toString();
	}

}
