/*
 * Checks a server-side JSON version file against the installed app's version and, when a newer
 * build exists, offers it in a dialog. Confirming either hands the download to a DownloadService
 * binder taken from the activity, or downloads the APK here on a worker thread and then launches
 * the installer. checkIsUpdate makes a blocking HTTP request and fills the shared versionInfo, so
 * the dialogs and the download code rely on it having returned 8 first. The worker thread never
 * touches views directly: it posts progress, label text and error toasts to this class's Handler,
 * and the cancel button stops it through the cancleDown flag.
 */
package com.pelnetro.wellapp.update.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.wellapp.bean.VersionInfo;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.AppHelper;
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

public class MainUpdateManager {
	private MainActivity activity;

	/**
	 * Download progress on a 0 to 1000 scale, matching the progress bar's max set in showDialog.
	 */
	private int progress;
	
	public  VersionInfo versionInfo;

	/**
	 * Content-Length reported by the APK response; the divisor for progress.
	 */
	private long fileSize;

	private int readSize;

	/**
	 * Running byte total; readSize holds only the count from the latest read.
	 */
	private int downSize;

	/**
	 * Runs on the looper of the thread that built this manager, so the download thread sends all
	 * view updates through here; 2222 and 3333 both set the bar, 2223 sets the label from the
	 * "data" extra, 2224 shows a toast, and 1111 opens the download dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新下载进度条
			case 2222:
				((NumberProgressBar) msg.obj).setProgress(msg.arg1);
				break;
			case 2223:
				try {
					((TextView) msg.obj).setText(msg.getData().getString("data")
							.toString());
				} catch (Exception e) {
				}
				break;
			case 2224:
				try {
					ToastUtil.showShortToast(activity,
							msg.obj.toString());
				} catch (Exception e) {
				}
				break;
			case 3333:
				((NumberProgressBar) msg.obj).setProgress(msg.arg1);
				break;
				
			case 1111:
				showDialog();
				break;
			}
		}
	};

	/**
	 * Paths are joined by plain concatenation with no separator added, so projectUrl "P",
	 * versionPath "V/" and versionName "v.json" give a version path of "PV/" and a version file of
	 * "PV/v.json".
	 */
	public MainUpdateManager(MainActivity activity, String projectUrl,
			String versionPath, String versionName) {
		super();
		this.activity = activity;
		versionInfo = new VersionInfo();
		versionInfo.setProjectUrl(projectUrl);
		versionInfo.setVersionPath(projectUrl+versionPath);
		versionInfo.setVersionFilePath(projectUrl+versionPath+versionName);
		
	}

	/**
	 * Returns 8 when an update exists (versionInfo is filled in), 7 when not, 9 on a network error
	 * or any non-200 reply, and 10 when the JSON can't be parsed; it blocks on the network, so it
	 * must not run on the UI thread.
	 */
	public int checkIsUpdate() {
		String versionInfoPath = versionInfo.getVersionFilePath();

		// Stays 9 if the server answers with a status other than 200.
		int state = 9;

		InputStream inputStream = null;
		try {
			HttpClient client = new DefaultHttpClient();// 新建HttpClient
			HttpGet get = new HttpGet(versionInfoPath);// 新建HttpGet

			HttpResponse response;
			response = client.execute(get);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();// 获取HttpEntity
				inputStream = entity.getContent();// 获取InputStream
				byte[] b = new byte[1024];
				int data;
				StringBuilder stringBuilder = new StringBuilder();
				// Reads 1024-byte chunks until read returns -1, appending each chunk as a string.
				while ((data = inputStream.read(b)) > 0) {
					stringBuilder.append(new String(b, 0, data));
				}

				JSONObject jsonObject = new JSONObject(stringBuilder.toString());
				String serviceVersionName = jsonObject.getString("versionName");
				String serviceVersionCode = jsonObject.getString("versionCode");
				
				String versionName = AppHelper.getVersionName(activity);
				int versionCodeInt = AppHelper.getVersionCode(activity);
				// Both tests must pass: local name "1.2" code 12 against server "1.3" code 13
				// gives 8, while server "1.3" code 12 gives 7.
				int serviceVersionCodeInt = Integer.parseInt(serviceVersionCode);

				// 版本名不同且服务端版本号更大时才需要更新
				if (!versionName.equals(serviceVersionName)
						&& serviceVersionCodeInt > versionCodeInt) {
					// Only the "ss" app takes the APK and app names from the JSON; every other app
					// downloads the fixed "gzcjapp.apk".
					if(((MyApplication)activity.getApplicationContext()).getApp().equals("ss")){
						versionInfo.setApkName(jsonObject.getString("apkName"));
						versionInfo.setAppName(jsonObject.getString("appName"));
					}else{
						versionInfo.setApkName("gzcjapp.apk");
						versionInfo.setAppName("gzcjapp");
					}
					versionInfo.setVersionName(serviceVersionName);
					versionInfo.setVersionCode(serviceVersionCode);
					versionInfo.setVersionMessage(jsonObject
							.getString("versionMessage"));
					state = 8;
				}else{
					state = 7;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			state = 9; // 网络错误
		} catch (IOException e) {
			e.printStackTrace();
			state = 9; // 网络错误
		} catch (JSONException e) {
			e.printStackTrace();
			state = 10; // 数据解析错误
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return state;
	}

	public void checkAndUpdate(OnMyClickListener myClickListener) {
		this.checkAndUpdate(false,myClickListener);
	}
	/**
	 * On confirm, the binder gets the freshly checked versionInfo and starts with the caller's
	 * listener; if the activity has no binder yet, nothing happens.
	 */
	private void showNoticeDialog(OnMyClickListener myClickListener) {
		AlertBaseHelper.showUpdateTipDialog(activity, versionInfo.getVersionName(), versionInfo.getVersionMessage(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, new OnMyClickListener() {
			@Override
			public void run(String str) {
				// 启动更新后台服务
				DownloadService.DownloadBinder b =	activity.getBinder();
				if (b != null) {
					b.setVersionInfo(versionInfo);
					b.start(myClickListener);
				}
				
			}
		});
	}
	
	/**
	 * With isAtten, message 6 goes to the activity before the check and 0 after it; for results
	 * other than 8 the result code is also sent, so the activity can tell 7, 9 and 10 apart.
	 */
	public void checkAndUpdate(boolean isAtten, OnMyClickListener myClickListener) {
		if (isAtten) {
			activity.getHandler().sendEmptyMessage(6);
		}
		int checkState = this.checkIsUpdate();
		if (checkState == 8) {//  8 是有新版本，需要更新
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
			}
			showNoticeDialog(myClickListener);
		} else {
			// Shown for every result other than 8, whatever isAtten is.
			ToastUtil.showShortToast(activity,"已是最新版本,无需更新!");
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
				activity.getHandler().sendEmptyMessage(checkState);
			}
		}

	}
	/**
	 * Same flow as the listener overload, but the notice dialog starts the binder without a
	 * listener.
	 */
	public void checkAndUpdate(boolean isAtten) {
		if (isAtten) {
			activity.getHandler().sendEmptyMessage(6);
		}
		int checkState = this.checkIsUpdate();
		if (checkState == 8) {//  8 是有新版本，需要更新
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
			}
			showNoticeDialog();
		} else {
			ToastUtil.showShortToast(activity,"已是最新版本,无需更新!");
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
				activity.getHandler().sendEmptyMessage(checkState);
			}
		}

	}
	/**
	 * When isMustUpdate is true there is no "later" button and back or outside touches can't close
	 * the dialog, so the only way out is to download.
	 */
	private void showUpdate(boolean isMustUpdate){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件版本更新");
		builder.setCancelable(false);
		String temmess = "最新版本：" + versionInfo.getVersionName()
				+ "\n\r" + versionInfo.getVersionMessage();
		builder.setMessage(temmess);
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Sent through the handler so showDialog runs on the handler's thread.
						handler.sendEmptyMessage(1111);

					}
				});
		if(!isMustUpdate){
			builder.setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(!isMustUpdate);
		noticeDialog.setCancelable(!isMustUpdate);
		noticeDialog.show();
	}

	/**
	 * Written by the cancel button and polled by the download loop on each chunk.
	 */
	private boolean cancleDown = false;

	/**
	 * Builds the progress dialog, then runs startDownload on a new thread that passes itself in so
	 * the loop can interrupt it on cancel.
	 */
	public void showDialog() {
		final Dialog dialog = new Dialog(activity, R.style.dialog_basic);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_downing);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);
		TextView dialogTitleName = (TextView) dialog.findViewById(R.id.dialog_title_name);
		final NumberProgressBar uploadProgressBar = (NumberProgressBar) dialog
				.findViewById(R.id.upload_progressbar);
		dialogTitleName.setText("下载中");

		dialog.setCanceledOnTouchOutside(false);
		uploadProgressBar.setMax(1000);

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancleDown = true;
			}
		});

		// Reset before each download so a cancel from an earlier dialog does not stop this one at
		// once.
		cancleDown = false;
		dialog.show();
		new Thread() {
			public void run() {
				startDownload(uploadProgressBar, dialogTitleName, this);
			};

		}.start();

	}

	/**
	 * Runs on the worker thread; versionInfo must already hold the apkName set by checkIsUpdate,
	 * since it names both the URL and the saved file.
	 */
	public void startDownload(NumberProgressBar uploadProgressBar,
			TextView title, Thread thread) {

		// 下载函数
		String filename = versionInfo.getApkName();
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			// Counters are fields shared with earlier runs, so they are zeroed before each
			// download.
			fileSize = 0;
			readSize = 0;
			downSize = 0;
			progress = 0;
			HttpClient client = new DefaultHttpClient();
			String temurl = getApkUrl(versionInfo);
			HttpGet get = new HttpGet(temurl);

			HttpResponse response;

			response = client.execute(get);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				fileSize = entity.getContentLength();

				// The file is saved as DOWNLOAD_FILE plus the APK name; installApk rebuilds the
				// same path.
				File file = Constants.DOWNLOAD_FILE;
				if (!file.exists()) {
					file.mkdir();
				}
				String apkFile = file.getPath() + File.separator + filename;
				File ApkFile = new File(apkFile);
				fileOutputStream = new FileOutputStream(ApkFile);
				byte[] buf = new byte[1024];

				while (true) {
					readSize = inputStream.read(buf);
					downSize = downSize + readSize;
					Log.d("下载中----", "--------------" + downSize);

					// Per-mille of the total: 512000 of 2048000 bytes gives 250.
					int temp = (int) (downSize * 1000.0 / fileSize);
					// On cancel, streams are closed, the thread waits a second and then interrupts
					// itself before leaving the loop; the finally block closes the streams again.
					if (cancleDown) {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
							if (inputStream != null) {
								inputStream.close();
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
						break;
					}
					// The bar only moves once temp is at least two steps ahead: from 250, a temp
					// of 251 is ignored and 252 is taken.
					if (temp > (progress + 1)) {
						progress = temp;
					}

					Message msgs = handler.obtainMessage();
					msgs.what = 2222;
					msgs.obj = uploadProgressBar;
					msgs.arg1 = progress;
					handler.sendMessage(msgs);
					Message msgss = handler.obtainMessage();
					msgss.what = 2223;
					msgss.obj = title;
					Bundle bundle = new Bundle();
					bundle.putString("data", "下载中("
							+ FileUtil.getFormatSize(downSize, 2) + "/"
							+ FileUtil.getFormatSize(fileSize, 2) + ")");
					msgss.setData(bundle);
					handler.sendMessage(msgss);
					
					// A read of zero or -1 ends the download; install errors come back as a toast
					// through message 2224.
					if (readSize <= 0) {
						// 下载完成
						try {
							installApk();
						} catch (Exception e2) {
							e2.printStackTrace();
							Message msgsss = handler.obtainMessage();
							msgsss.what = 2224;
							msgsss.obj = "安装异常，请联系开发者解决。异常信息：" + e2.getMessage();
							handler.sendMessage(msgsss);
						}
						break;
					}
					// Written only after the end check, so the final -1 count never reaches write.
					fileOutputStream.write(buf, 0, readSize);

				}

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void installApk() {
		String saveFileName = Constants.DOWNLOAD_FILE
				.getPath()
				+ File.separator + versionInfo.getApkName();
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// Needed so the installer can be started as a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	public void checkAndUpdate1() {
		this.checkAndUpdate1(false);
	}
	/**
	 * Like checkAndUpdate, but uses the built-in dialog, which downloads in-process; a result of
	 * 11 shows the dialog that can't be dismissed.
	 */
	public void checkAndUpdate1(boolean isAtten) {
		if (isAtten) {
			activity.getHandler().sendEmptyMessage(6);
		}
		int checkState = this.checkIsUpdate();
		if (checkState == 8) {//  8 是有新版本，需要更新
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
			}
			 showUpdate(false);
		} else if(checkState == 11){// 必须更新
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
			}
			showUpdate(true);
		}else {
			// No toast in this variant; results other than 8 and 11 are reported only through the
			// activity handler.
			if (isAtten) {
				activity.getHandler().sendEmptyMessage(0);
				activity.getHandler().sendEmptyMessage(checkState);
			}
		}
		
	}

	/**
	 * The APK sits in the same directory as the version file: "PV/" plus "gzcjapp.apk" gives
	 * "PV/gzcjapp.apk".
	 */
	private String getApkUrl(VersionInfo versionInfo) {
		String url = versionInfo.getVersionPath();
		url += versionInfo.getApkName();
		return url;
	}

	public void checkAndUpdate() {
		this.checkAndUpdate(false);
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件版本更新");
		String temmess = "最新版本：" + versionInfo.getVersionName()
				+ "\n\r" + versionInfo.getVersionMessage();
		builder.setMessage(temmess);
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 启动更新后台服务
						DownloadService.DownloadBinder b =	activity.getBinder();
						// If the activity has no binder, confirming only closes the dialog.
						if (b != null) {
							b.setVersionInfo(versionInfo);
							b.start();
						}
				

					}
				});
		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
}
