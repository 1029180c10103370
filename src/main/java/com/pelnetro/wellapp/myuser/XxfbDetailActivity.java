/*
 * Shows one published record, chosen by the "unid" intent extra, with its fields, image
 * attachments, like and favorite toggles and a dial button. initData reads the extras and hides
 * controls on request. It then starts separate async requests for the favorite state, the like
 * state, an optional view-count increment, the record fields and the attachment list. The two
 * state replies go through mHandler as codes 1234 and 2222, which set isSc and isDz and swap the
 * icons; the click listeners read those flags to choose between the add and remove requests. Each
 * request URL is the project base URL plus "/app.action", passed through SystemUtil.getUrl with an
 * action and method name, with a form or data-list unid appended.
 */
package com.pelnetro.wellapp.myuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.EventAnnexBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.GridViewBean;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.office.ViewPagerActivity;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, mActivity, showProgressDialog and dismissProgressDialog are not declared here and are
 * inherited through WisdomActivity; getMainContentViewId, initComponents and initData are its
 * hooks.
 */
public class XxfbDetailActivity extends WisdomActivity {

	private TextView xxfb_xm;
	private TextView xxfb_sj;
	private TextView xxfb_jg;
	private TextView xxfb_ll;
	/**
	 * Holds the like count as plain digits. doDz and doQxdz parse this text with Integer.parseInt
	 * and write back the count plus or minus one. If the text is not an integer, the parse throws
	 * inside their try block and is only printed, after the toast and the getDzzt request have
	 * already been issued.
	 */
	private TextView xxfb_dz;
	private TextView xxfb_nr;
	/**
	 * Tapping this view dials phoneString; it is hidden together with the like row when the
	 * "wscymc" extra is non-empty.
	 */
	private TextView xxfb_bddh;
	private RelativeLayout xxfb_dz_rel;
	private RelativeLayout xxfb_sc_rel;
	private ImageView xxfb_dz_img;
	private ImageView xxfb_sc_img;
	/**
	 * Taken from the "unid" extra in initData and sent as the "unid" or "docUnid" parameter of
	 * every request, and appended to attachment download URLs.
	 */
	private String docUnid;
	/**
	 * Appended as formUnid to the attachment, like-state, view-count and record URLs.
	 */
	private String formUnid = "A2DDDE05E5CD5EF1A9A43F97A1940A9A";
	/**
	 * Appended as dataListUnid only to the three favorite requests: xxsc, qxsc and getSfsc.
	 */
	private String dataListUnid = "e312441844774415bcbb8d59b177106a";
	/**
	 * When non-empty, the button row is hidden and addLlrc is not called; when empty or absent,
	 * the row stays visible and a view is recorded.
	 */
	private String goneBtn_lin;
	private LinearLayout btn_lin;
	private String wscymc;
	/**
	 * Written only by mHandler on code 1234. It starts false, so a tap before getSfsc's reply
	 * arrives sends an add-favorite request.
	 */
	private boolean isSc = false;
	/**
	 * Written only by mHandler on code 2222. It starts false, so a tap before getDzzt's reply
	 * arrives sends doDz.
	 */
	private boolean isDz = false;
	/**
	 * Set from the xxfb_lxdh field in getDoc's reply and never displayed; it stays null until that
	 * reply is processed.
	 */
	private String phoneString;

	@Override
	protected int getMainContentViewId() {
		// requestWindowFeature only takes effect before the content view is set, so it sits in the
		// hook that supplies the layout id.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activty_xxfb_detail;
	}

	@Override
	protected void initComponents() {
		// Sets RESULT_OK at setup, before any user action, so the result does not depend on what
		// the user does on this screen.
		mContext.setResult(Activity.RESULT_OK);
		TopUtil.updateTitle(this, R.id.top_title, "信息详情");
		xxfb_xm = (TextView) findViewById(R.id.xxfb_xm);
		xxfb_sj = (TextView) findViewById(R.id.xxfb_sj);
		xxfb_jg = (TextView) findViewById(R.id.xxfb_jg);
		xxfb_ll = (TextView) findViewById(R.id.xxfb_ll);
		xxfb_dz = (TextView) findViewById(R.id.xxfb_dz);
		xxfb_nr = (TextView) findViewById(R.id.xxfb_nr);
		xxfb_bddh = (TextView) findViewById(R.id.xxfb_bddh);
		xxfb_dz_rel = (RelativeLayout) findViewById(R.id.xxfb_dz_rel);
		xxfb_sc_rel = (RelativeLayout) findViewById(R.id.xxfb_sc_rel);
		xxfb_dz_img = (ImageView) findViewById(R.id.xxfb_dz_img);
		xxfb_sc_img = (ImageView) findViewById(R.id.xxfb_sc_img);
		btn_lin = (LinearLayout) findViewById(R.id.btn_lin);
		// initData touches btn_lin, xxfb_dz_rel and xxfb_bddh, so the lookups here must run before
		// it or those calls throw a NullPointerException.
		gridNoScrollView = (GridNoScrollView) findViewById(R.id.gridview); // 实例化GridView布局控件
		// 初始化GridView的适配器
		adapter = new CommonAdapter<GridViewBean>(this, list, R.layout.item_xxfb_detail) {
			
			// getPath holds the attachment unid stored by getList2, not a file path. It is
			// appended as the unid query parameter to build the same download URL the click
			// handler builds, and ImageUtil.display loads the thumbnail from it.
			@Override
			public void convert(final ViewHolder helper, final GridViewBean item) {
				String url = ((MyApplication) getApplicationContext()).getProjectURL()+ "/app.action";
				url = SystemUtil.getUrl(mActivity, url, "templateAttachmentAction","down");
				url += "&formUnid=" + formUnid + "&docUnid=" + docUnid+ "&attrType=normal&unid=" + item.getPath();
				ImageUtil.display(XxfbDetailActivity.this,
						helper.getImageView(R.id.item_grida_image), url);
				// The listener is bound to the item passed to this convert call, so reusing a row
				// view rebinds it to that row's attachment.
				helper.getImageView(R.id.item_grida_image).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View view) { // 点击附件图片事件
								String str = FileUtils.getFileExtension(item
										.getName());
								// Only these six spellings count as images; for example "x.Jpg" or
								// "x.gif" takes the file branch below.
								if (item.getName() != null
										&& (str.equals("jpg")
												|| str.equals("png")
												|| str.equals("JPG")
												|| str.equals("PNG")
												|| str.equals("JPEG") || str
												.equals("jpeg"))) {

									String url = ((MyApplication) getApplicationContext())
											.getProjectURL() + "/app.action";
									url = SystemUtil
											.getUrl(mActivity,
													url,
													"templateAttachmentAction",
													"down");
									url += "&formUnid=" + formUnid
											+ "&docUnid=" + docUnid
											+ "&attrType=normal&unid="
											+ item.getPath();
									// The viewer receives the full download URL in the "url" extra
									// and does its own loading.
									Intent i = new Intent(mContext,
											ViewPagerActivity.class);
									i.putExtra("url", url);
									startActivity(i);

								} else {
									try {
										// Looks for a local copy named after the attachment unid
										// plus the extension: for path "abc" and name "x.pdf" that
										// is "<external files dir>/abc.pdf". Any exception while
										// building or starting the intent falls through to
										// downloading.
										Intent i = FileUtil.openFile(mContext
												.getExternalFilesDir(null)
												.getAbsolutePath()
												+ "/"
												+ item.getPath()
												+ "."
												+ str, mContext);
										startActivity(i);
									} catch (Exception e) {
										String url = ((MyApplication) getApplicationContext())
												.getProjectURL()
												+ "/app.action";
										url = SystemUtil
												.getUrl(mActivity,
														url,
														"templateAttachmentAction",
														"down");
										url += "&formUnid=" + formUnid
												+ "&docUnid=" + docUnid
												+ "&attrType=normal&unid="
												+ item.getPath();
										// Saves under the same unid-plus-extension name that the
										// try block opens, so a later tap can find the local copy.
										downLoad(url, item.getPath() + "." + str);
									}
								}

							}
						});
			}
		};
		gridNoScrollView.setAdapter(adapter);

		xxfb_sc_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is not changed here. It changes only when getSfsc's reply reaches
				// mHandler after xxsc or qxsc succeeds.
				if (isSc) {
					qxsc(docUnid);
				} else {
					xxsc(docUnid);
				}
			}
		});
		xxfb_dz_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the favorite toggle: isDz changes only when getDzzt's reply
				// reaches mHandler after doDz or doQxdz succeeds.
				if (isDz) {
					doQxdz(docUnid);
				} else {
					doDz(docUnid);
				}
			}
		});
		xxfb_bddh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before getDoc's reply arrives, phoneString is still null, and this check decides
				// whether that counts as having no number.
				if(StringUtil.isEmpty(phoneString)){
					ToastUtil.showShortToast(mContext, "卖家暂未提供电话");
				}else{
					// The first listener does nothing. The number actually dialed is the string
					// the helper passes to run, not necessarily phoneString.
					AlertBaseHelper.showPhoneText(mActivity, phoneString, 
							new OnClickListener() {
	
							@Override
							public void onClick(View v) {
							}
						},new OnMyClickListener() {

								@Override
								public void run(String string) {
									// ACTION_DIAL opens the dialer with the number filled in and
									// does not place the call, so no call permission is involved.
									Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + string));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(intent);	
								}
							});
				}
			}
		});
	}
	

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
	 * message, and may touch the icons.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Code 1234 carries the favorite state and 2222 the like state. Any other code is
			// ignored, and an obj other than "true" or "false" leaves both the flag and the icon
			// unchanged.
			switch (msg.what) {
			case 1234:
				if(msg.obj == null)
					break;
				if ("false".equals(msg.obj.toString())) {
					isSc = false;
					xxfb_sc_img.setImageResource(R.drawable.xxfb_wsc);
				} else if ("true".equals(msg.obj.toString())) {
					isSc = true;
					xxfb_sc_img.setImageResource(R.drawable.xxfb_ysc);
				}
				break;
			case 2222:
				if(msg.obj == null)
					break;
				if ("false".equals(msg.obj.toString())) {
					isDz = false;
					xxfb_dz_img.setImageResource(R.drawable.xxfb_wdz);
				} else if ("true".equals(msg.obj.toString())) {
					isDz = true;
					xxfb_dz_img.setImageResource(R.drawable.xxfb_ydz);
				}
				break;
			}
		}
	};
	private GridNoScrollView gridNoScrollView;
	private CommonAdapter<GridViewBean> adapter;
	/**
	 * Shared by the adapter and getList2. Items are only appended and never cleared, so each
	 * getList2 call adds to whatever is already shown.
	 */
	private List<GridViewBean> list = new ArrayList<GridViewBean>();

	/**
	 * The requests below are independent and asynchronous, so their replies can arrive in any
	 * order. Each reply writes its own views, except that getDoc and the like actions both write
	 * xxfb_dz.
	 */
	@Override
	protected void initData() {
		Intent intent = getIntent();
		docUnid = intent.getStringExtra("unid");
		goneBtn_lin = intent.getStringExtra("goneBtn_lin");
		wscymc = intent.getStringExtra("wscymc");
		// A non-empty "wscymc" extra hides the like row and the phone view, but the favorite row
		// stays visible.
		if(!TextUtils.isEmpty(wscymc)){
			xxfb_dz_rel.setVisibility(View.GONE);
			xxfb_bddh.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(goneBtn_lin)){
			btn_lin.setVisibility(View.GONE);
		}
		// Both state queries run on each open, so the icons show server state, not the default
		// false flags.
		getSfsc(docUnid);
		getDzzt(docUnid);
		// Opposite test to the one above: a view is recorded only when the button row stays
		// visible.
		if(TextUtils.isEmpty(goneBtn_lin)){
			addLlrc(docUnid);
		}
		
		getDoc(docUnid);
		
		getList2(docUnid);

	}

	// 加载附件
		public void getList2(String unid) {
			// 拼接请求路径
			String url = ((MyApplication) getApplicationContext()).getProjectURL()
					+ "/app.action";
			// getList2 adds only the action and method names here; docUnid travels as a request
			// parameter rather than in the URL.
			url = SystemUtil.getUrl(mContext, url, "templateAttachmentAction",
					"getList");
			url += "&formUnid=" + formUnid;
			String urlString = url;
			RequestParams params = new RequestParams();
			// Requests page 1 with page size 12, so at most twelve attachments, as the server
			// pages them, are fetched.
			params.put("docUnid", unid);
			params.put("attrType", "normal");
			params.put("curPage", "1");
			params.put("pageSize", "12");
			RequestUtil.asyncRequest(mContext, urlString, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
						}

						@Override
						public void onStart() {
							super.onStart();
							showProgressDialog("");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								// "content" is parsed as an array before "success" is checked. A
								// reply whose content is not an array throws JSONException, is
								// caught below and leaves the list unchanged.
								String recString = new String(responseBody, "UTF-8");
								JSONObject jo = new JSONObject(recString);
								JSONArray ja = new JSONArray(jo.getString("content"));
								if (jo.getString("success").equals("true")) {
									for (int i = 0; i < ja.length(); i++) {
										// A new Gson is built for each element. The date pattern
										// only affects Date fields of EventAnnexBean.
										Gson gson = new GsonBuilder().setDateFormat(
												"yyyy-MM-dd HH:mm:ss").create();
										EventAnnexBean annex = gson
												.fromJson(ja.getJSONObject(i).toString(),
														EventAnnexBean.class);
										// Entries with an empty fileName are skipped. The
										// image-extension test uses the caption, which also
										// becomes the item name that the click handler tests.
										if (!StringUtil.isEmpty(annex.getFileName())) {
											String str = FileUtils
													.getFileExtension(annex.getCaption());
											// 只加载格式图片附件
											if (str.equals("jpg") || str.equals("png")
													|| str.equals("JPG")
													|| str.equals("PNG")
													|| str.equals("JPEG")
													|| str.equals("jpeg")) {
												GridViewBean gvb = new GridViewBean();
												// The attachment unid goes in as the path, and
												// fileType records that choice; the thumbnail URL
												// and local file name both use it.
												gvb.setPath(annex.getUnid());
												gvb.setFileType("unid");
												gvb.setName(annex.getCaption());
												gvb.setIconId(R.drawable.head);
												list.add(gvb);
											}

										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println(e.getMessage());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after success or failure, so the grid refreshes and
							// the dialog closes either way.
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
	 * 附件下载
	 * 
	 * @param url
	 * @param fileName
	 */
	public void downLoad(String url, final String fileName) {
		// No parameters are sent; the caller's URL already carries formUnid, docUnid, attrType and
		// unid.
		RequestParams params = new RequestParams();
		RequestUtil.asyncRequest(mActivity, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showShortToast(mActivity, "下载失败");
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("附件下载中，请稍等...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							File f = new File(mActivity
									.getExternalFilesDir(null)
									.getAbsolutePath()
									+ "/"
									+ fileName);
							// A new file is written only if none exists. If a file already exists,
							// only mp4 and 3gp are opened from it; for other extensions nothing
							// happens.
							if (!f.exists()) {
								// 创建一个可读写的随机访问文件对象
								RandomAccessFile localFile = new RandomAccessFile(mActivity
										.getExternalFilesDir(null)
										.getAbsolutePath()
										+ "/"
										+ fileName, "rwd");

								// 分多次写入本地文件，并统计下载进度
								InputStream is = new ByteArrayInputStream(
										responseBody);
								// Copies the in-memory body in 4 KB chunks. Mode "rwd" makes each
								// write of file content go to storage synchronously.
								byte[] temp = new byte[1024 * 4];
								int len;
								int downloadSize = 0;
								while ((len = is.read(temp)) != -1) {
									// 将buffer中的数据写到本地文件
									localFile.write(temp, 0, len);

									// 更新下载进度
									downloadSize += len;
									// Example: after two 4096-byte chunks of a 10240-byte body
									// this gives 8192 * 100 / 10240 = 80.
									int progress = (int) (downloadSize * 100.0 / responseBody.length);
								}
								// 关闭文件流
								localFile.close();
								is.close();
								// The success toast and the open happen only after both streams
								// are closed. An IOException before this point skips the toast and
								// is only printed.
								ToastUtil.showShortToast(mActivity, "下载成功");
								Intent i = FileUtil.openFile(mContext
										.getExternalFilesDir(null)
										.getAbsolutePath()
										+ "/"
										+ fileName, mContext);
								startActivity(i);
							} else {
								String str = FileUtils
										.getFileExtension(fileName);
								// Videos get a dedicated video intent, but only on this
								// already-downloaded path.
								if (str.equals("mp4") || str.equals("3gp")) {
									Intent i = FileUtil.getVideoFileIntent(mContext
											.getExternalFilesDir(null)
											.getAbsolutePath()
											+ "/" + fileName);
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
						// Closes the "downloading" dialog whether the request succeeded or failed.
						dismissProgressDialog();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});

	}

	/** 增加浏览人次* */
	private void addLlrc(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		// Asks the server to add one view for this record. The reply's success flag is parsed, but
		// nothing on screen changes; xxfb_ll is set only from getDoc's reply.
		url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction",
				"addLlrc");
		url += "&formUnid=" + formUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean success = jo.getBoolean("success");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 取消点赞* */
	private void doQxdz(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		// Mirror of doDz, with method "doQxdz" and a decrement instead of an increment.
		url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction",
				"doQxdz");
		url += "&formUnid=" + formUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean success = jo.getBoolean("success");
							// On success, the like state is re-read through getDzzt to update isDz
							// and the icon, and the count is adjusted locally instead of fetching
							// the record again: for example "5" becomes "4". On failure, the
							// server's "message" is shown.
							if (success) {
								ToastUtil.showShortToast(mContext, "信息取消点赞");
								getDzzt(docUnid);
								xxfb_dz.setText(Integer.parseInt(xxfb_dz
										.getText().toString()) - 1 + "");
							} else {
								ToastUtil.showShortToast(mContext, jo.get(
										"message").toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 点赞* */
	private void doDz(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction",
				"doDz");
		url += "&formUnid=" + formUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean success = jo.getBoolean("success");
							// On success, the displayed count goes up by one locally, for example
							// "5" becomes "6", while getDzzt refreshes the flag and icon. On
							// failure, the server's "message" is shown.
							if (success) {
								ToastUtil.showShortToast(mContext, "信息点赞成功");
								getDzzt(docUnid);
								xxfb_dz.setText(Integer.parseInt(xxfb_dz
										.getText().toString()) + 1 + "");
							} else {
								ToastUtil.showShortToast(mContext, jo.get(
										"message").toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 信息收藏* */
	private void xxsc(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		// Favorite requests use the data-list action and dataListUnid rather than formUnid.
		url = SystemUtil.getUrl(mContext, url,
				"mqhd_xxfbMqXxfbDataListAction", "xxsc");
		url += "&dataListUnid=" + dataListUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean success = jo.getBoolean("success");
							// Success only triggers getSfsc; isSc and the icon change when that
							// reply reaches mHandler.
							if (success) {
								ToastUtil.showShortToast(mContext, "信息收藏成功");
								getSfsc(docUnid);
							} else {
								ToastUtil.showShortToast(mContext, jo.get(
										"message").toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 取消收藏* */
	private void qxsc(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		// Same flow as xxsc with method "qxsc"; the state is then re-read through getSfsc.
		url = SystemUtil.getUrl(mContext, url,
				"mqhd_xxfbMqXxfbDataListAction", "qxsc");
		url += "&dataListUnid=" + dataListUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean success = jo.getBoolean("success");
							if (success) {
								ToastUtil.showShortToast(mContext, "信息取消收藏");
								getSfsc(docUnid);
							} else {
								ToastUtil.showShortToast(mContext, jo.get(
										"message").toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 获取收藏状态* */
	private void getSfsc(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(mContext, url,
				"mqhd_xxfbMqXxfbDataListAction", "getSfsc");
		url += "&dataListUnid=" + dataListUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							// The state is read from "content", not "success". org.json's
							// getBoolean also accepts the strings "true" and "false" in any case.
							// A missing or non-boolean value throws, is caught, and no message is
							// sent, so isSc keeps its previous value.
							boolean success = jo.getBoolean("content");
							if (success) {
								// Sent as a message rather than setting the views directly, so the
								// flag and icon change together inside mHandler.
								Message msg = new Message();
								msg.what = 1234;
								msg.obj = "true";
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1234;
								msg.obj = "false";
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 获取点赞状态* */
	private void getDzzt(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction",
				"getDzzt");
		url += "&formUnid=" + formUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							// Same reading as getSfsc, but posted under code 2222 so mHandler
							// updates isDz and the like icon.
							boolean success = jo.getBoolean("content");
							if (success) {
								Message msg = new Message();
								msg.what = 2222;
								msg.obj = "true";
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2222;
								msg.obj = "false";
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/** 获取详情* */
	private void getDoc(String unid) {
		// 拼接请求路径
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		// The method name comes from the string resource getDoc rather than a literal.
		url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction",
				mContext.getString(R.string.getDoc));
		url += "&formUnid=" + formUnid;
		String urlString = url;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(mContext, urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String recString;
						try {
							recString = new String(responseBody, "UTF-8");
							// The reply is mapped onto ResultData, and each field is matched by
							// its name. Unknown names are skipped, so field order does not matter.
							ResultData rd = new Gson().fromJson(recString,
									ResultData.class);
							for (Fields fields : rd.getContent().getRecordData()
									.getFields()) {
								String fieldName = fields.getName();
								// The name, time, view-count and like-count fields are applied
								// only when non-empty, so an empty value keeps the layout's text.
								if (fieldName.equals("xxfb_fbrxm")) {
									if (!TextUtils.isEmpty(fields.getValue())) {
										xxfb_xm.setText(fields.getValue());
									}
								} else if (fieldName.equals("xxfb_fbsj")) {
									if (!TextUtils.isEmpty(fields.getValue())) {
										xxfb_sj.setText(fields.getValue());
									}
								} else if (fieldName.equals("xxfb_jg")) {
									// The price and description are set even when empty; an empty
									// price leaves only the currency sign.
									xxfb_jg.setText("￥" + fields.getValue());
								} else if (fieldName.equals("xxfb_xxms")) {
									xxfb_nr.setText(fields.getValue());
								} else if(fieldName.equals("xxfb_lxdh")){
									// The phone number is stored for the dial button, not shown.
									phoneString = fields.getValue();
								}else if (fieldName.equals("xxfb_llrc")) {
									if (!TextUtils.isEmpty(fields.getValue())) {
										xxfb_ll.setText(fields.getValue());
									}
								} else if (fieldName.equals("xxfb_dzrs")) {
									if (!TextUtils.isEmpty(fields.getValue())) {
										xxfb_dz.setText(fields.getValue());
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the dialog opened in onStart whether the request succeeded or
						// failed.
						dismissProgressDialog();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}
}
