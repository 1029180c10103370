/*
 * Shows one record read-only. initComponents binds the views and grid adapter and reads the unid
 * and ycllist extras. initData then sends asynchronous requests to the project's /app.action
 * endpoint for the record's fields, its attachment list and, when ycllist is non-empty, its reply
 * opinions. Responses fill the TextViews or annexList, which backs adapter2. Tapping an image
 * attachment passes its URL to ViewPagerActivity. Any other attachment is opened from the app's
 * external files directory, or downloaded there by downLoad when opening throws. unid and formUnid
 * go into every request, so unid must be set before initData runs.
 */
package com.pelnetro.wellapp.myuser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelnetro.wellapp.bean.OpinionBean;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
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

public class MqsbOnlyReadActivity extends WisdomActivity
{
	private TextView mqsb_mqms,mqsb_dd,mqsb_mqlx,hfjg_dw,hfjg_sj,hfjg_hfjg;
	/**
	 * Record id from the intent's unid extra. It is sent as unid or docUnid in every request and
	 * is part of each attachment URL.
	 */
	private String unid;
	private GridNoScrollView gridView;
	private CommonAdapter<GridViewBean> adapter2;
	private ImageView mqsb_blqk_img;
	private LinearLayout mqsb_ycl_hfjg_lin;
	/**
	 * Comes from the ycllist extra and is used only as a flag: any non-empty value turns on the
	 * reply section and its request.
	 */
	private String yclFlag;
	/**
	 * Backing list for adapter2, rebuilt by getList2. The click handler indexes it by grid
	 * position, so it matches what the grid shows only because getList2 calls notifyDataSetChanged
	 * after changing it.
	 */
	private List<GridViewBean> annexList = new ArrayList<GridViewBean>();
	/**
	 * Fixed form id, appended as formUnid to the getDoc, attachment list and attachment download
	 * URLs.
	 */
	private String formUnid = "9768AF2E0E879317E81E8F0396A59439";
	/**
	 * Opinion last parsed by getOpinions; its fields fill the reply section.
	 */
	private OpinionBean ob;
	@Override
	protected void initComponents(){
		TopUtil.updateTitle(this, R.id.top_title
				, "渌口数据大家拍");
		mqsb_mqms = (TextView) this.findViewById(R.id.mqsb_mqms);
		mqsb_dd = (TextView) this.findViewById(R.id.mqsb_dd);
		mqsb_mqlx = (TextView) this.findViewById(R.id.mqsb_mqlx);
		hfjg_dw = (TextView) this.findViewById(R.id.hfjg_dw);
		hfjg_sj = (TextView) this.findViewById(R.id.hfjg_sj);
		hfjg_hfjg = (TextView) this.findViewById(R.id.hfjg_hfjg);
		mqsb_blqk_img = (ImageView) this.findViewById(R.id.mqsb_blqk_img);
		gridView = (GridNoScrollView) findViewById(R.id.grid_view);
		mqsb_ycl_hfjg_lin = (LinearLayout) this.findViewById(R.id.mqsb_ycl_hfjg_lin);
		// Picks each cell's icon from the extension of the attachment caption. Known audio, video,
		// document and archive types map to fixed drawables, image types load a thumbnail from the
		// server, and anything else gets the unknown icon.
		adapter2 = new CommonAdapter<GridViewBean>(mContext,annexList,R.layout.gridview_item_img)
		{
			@Override
			public void convert(ViewHolder helper, GridViewBean item) {
				// Comparisons below are case-sensitive and only the image branch also accepts
				// upper case. For example, an extension of JPG loads a thumbnail, while MP3
				// matches no branch and shows the unknown icon.
				String str = FileUtils.getFileExtension(item.getName());
				if(str.equals("mp3")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_mp3);
				}else if(str.equals("mp4")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_video);
				}else if(str.equals("doc")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_doc);
				}else if(str.equals("zip")){
				helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_zip);
				}else if(str.equals("rar")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_zip);
				}else if(str.equals("html")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_html);
				}else if(str.equals("apk")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_apk);
				}else if(str.equals("log")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_txt);
				}else if(str.equals("txt")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_txt);
				}else if(str.equals("tag")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_txt);
				}else if(str.equals("ppt")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_ppt);
				}else if(str.equals("pptx")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_ppt);
				}else if(str.equals("excel")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_xls);
				}else if(str.equals("amr")){
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_mp3);
				}else if(str.equals("jpg") || str.equals("png") || str.equals("JPG") || str.equals("PNG") || str.equals("jpeg") || str.equals("JPEG")){
					// URL is the project URL with the templateAttachmentAction down action, then
					// formUnid, the record's unid, attrType normal and the attachment's own unid,
					// which getList2 stores in path. The click handler builds the same URL.
					String url = ((MyApplication) getApplicationContext())
							.getProjectURL() + "/app.action";
					url = SystemUtil.getUrl(mActivity, url,
							"templateAttachmentAction", "down");
					url += "&formUnid=" + formUnid;
					url += "&docUnid=" + unid;
					url += "&attrType=" + "normal";
					url += "&unid=" + item.getPath();
					ImageUtil.display(MqsbOnlyReadActivity.this, helper.getImageView(R.id.pic), url);
				}else{
					helper.getImageView(R.id.pic).setImageResource(R.drawable.bxfile_file_unknow);
				}
			}
		};
		gridView.setAdapter(adapter2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same extension test as the adapter, so a tap on a cell showing a thumbnail
				// always takes the image branch.
				String str = FileUtils.getFileExtension(annexList.get(position).getName());
				if(str.equals("jpg") || str.equals("png") || str.equals("JPG") || str.equals("PNG") || str.equals("jpeg") || str.equals("JPEG")){
					String url = ((MyApplication) getApplicationContext())
							.getProjectURL() + "/app.action";
					url = SystemUtil.getUrl(mActivity, url,
							"templateAttachmentAction", "down");
					url += "&formUnid=" + formUnid;
					url += "&docUnid=" + unid;
					url += "&attrType=" + "normal";
					url += "&unid=" + annexList.get(position).getPath();
					// Images are not saved locally; the viewer receives only the download URL.
					Intent intent = new Intent(mActivity, ViewPagerActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}else{
					// First tries a local copy named from the attachment unid plus the extension
					// in the external files directory. When openFile or startActivity throws, the
					// file is downloaded and downLoad opens it afterwards.
					try {
						Intent intent = FileUtil.openFile(
								mContext.getExternalFilesDir(null)
										.getAbsolutePath()
										+ "/"
										+ annexList.get(position).getPath()
										+ "." + str,
										mContext);
						startActivity(intent);
					} catch (Exception e) {
						String url = ((MyApplication) getApplicationContext())
								.getProjectURL() + "/app.action";
						url = SystemUtil.getUrl(mActivity, url,
								"templateAttachmentAction", "down");
						url += "&formUnid=" + formUnid;
						url += "&docUnid=" + unid;
						url += "&attrType=" + "normal";
						url += "&unid=" + annexList.get(position).getPath();
						// Passes the same name the open attempt used, so the next tap finds the
						// downloaded copy and opens it directly.
						downLoad(url, MqsbOnlyReadActivity.this.annexList.get(position).getPath()
								+ "." + str);
					}
				}
				
			}

		});
		Intent intent = this.getIntent();
		unid = intent.getStringExtra("unid");
		yclFlag = intent.getStringExtra("ycllist");
	}

	@Override
	protected void initData(){
		// Without a unid, neither the record nor the attachments are requested, and those views
		// keep their layout contents.
		if (unid != null) {
			getDoc();
			getList2();
		}
		// Any non-empty ycllist swaps in the processed image, shows the reply section and loads
		// the opinions.
		if(!TextUtils.isEmpty(yclFlag)){
			mqsb_blqk_img.setImageResource(R.drawable.mqsb_ycl);
			mqsb_ycl_hfjg_lin.setVisibility(View.VISIBLE);
			getOpinions();
		}
	}

	/**
	 * Sends docUnid to workflowAction getOpinions and fills the three reply fields from the last
	 * opinion returned. Failures are ignored; onFinish only dismisses the progress dialog.
	 */
	public void getOpinions() {
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(this, url, "workflowAction", "getOpinions");
		RequestParams params = new RequestParams();
		params.add("docUnid", unid);
		RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String recString;
				try {
					recString = new String(responseBody, "UTF-8");
					JSONObject jo;
					try {
						jo = new JSONObject(recString);
						// content holds a JSON string, which is parsed a second time as an array.
						JSONArray ja = new JSONArray(jo.getString("content"));
						// the last opinion in the list is the one shown
						for (int i = 0; i < ja.length(); i++) {

							Gson gson = new Gson();
							// Each element overwrites ob. An empty array leaves ob unchanged; if
							// ob is still null, the calls below throw into the Exception catch and
							// the reply fields stay as they were.
							ob = gson.fromJson(ja.getString(i),
									OpinionBean.class);
						}
						// A field is set only when the opinion's value is non-empty, so blank
						// values keep what the layout already shows.
						if(!TextUtils.isEmpty(ob.getTransactorBelongName())){
							hfjg_dw.setText(ob.getTransactorBelongName());
						}
						if(!TextUtils.isEmpty(ob.getShowTransactTime())){
							hfjg_sj.setText(ob.getShowTransactTime());
						}
						if(!TextUtils.isEmpty(ob.getContent())){
							hfjg_hfjg.setText(ob.getContent());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

		});
	}

	/**
	 * 获取办件详情
	 */
	private void getDoc()
    {
		// Requests the record by unid from mqhd_mqsbMqMqsbDocAction, taking the action method from
		// the getDoc string resource. Display values of three named fields are copied into their
		// TextViews.
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(this, url, "mqhd_mqsbMqMqsbDocAction", getString(R.string.getDoc));
		url += "&formUnid=" + formUnid;
		RequestParams params = new RequestParams();
		params.put("unid", unid);
		RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("");
			}

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String recString = new String(responseBody, "UTF-8");
					Gson gson = new Gson();
					// The content, recordData and fields levels must all be present. If one is
					// missing, the inner catch takes the exception and no view changes.
					ResultData rd = gson.fromJson(recString, ResultData.class);
					try {
						List<Fields> fields = rd.getContent().getRecordData().getFields();
						String fieldName;
						for (Fields fiedlsBean : fields) {
							fieldName = fiedlsBean.getName();
							// Field order in the response does not matter, and other names are
							// ignored. Unlike the other two fields, mqsb_dd keeps its old text
							// when the value is empty.
							if (fieldName.equals("mqsb_mqlx")) {
								mqsb_mqlx.setText(fiedlsBean.getDisplayValue());
							} else if (fieldName.equals("mqsb_mqms")) {
								mqsb_mqms.setText(fiedlsBean.getDisplayValue());
							} else if(fieldName.equals("mqsb_dd")){
								if(!TextUtils.isEmpty(fiedlsBean.getDisplayValue()))
									mqsb_dd.setText(fiedlsBean.getDisplayValue());
							}
						}

					}catch (Exception e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

			public void onFinish() {
				super.onFinish();
				// Runs whether the request succeeded or failed, so the alert and the progress
				// dialog both close either way.
				AlertBaseHelper.dismissAlert(mActivity);
				dismissProgressDialog();
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

		});
    }

	/**
	 * 附件下载
	 */
	public void downLoad(String url, final String fileName) {

		// No parameters are added; the caller puts everything the server needs into the url.
		RequestParams params = new RequestParams();
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					File file = new File(mActivity.getExternalFilesDir(null)
							.getAbsolutePath()
							+ "/" + fileName);
					// An existing file is not rewritten. Only an existing mp4 or 3gp file is
					// reopened, as video; other existing files get no action.
					if (!file.exists()) {

						// rwd mode writes each content update to the device synchronously.
						RandomAccessFile randomAccessFile = new RandomAccessFile(
								mActivity.getExternalFilesDir(null)
										.getAbsolutePath()
										+ "/"
										+ fileName, "rwd");
						InputStream inputStream = new ByteArrayInputStream(
								responseBody);
						// Copies the in-memory response body to the file in 4 KB chunks.
						byte[] buffer = new byte[1024 * 4];
						int length;
						int totalLength = 0;
						int temp = 0;
						while ((length = inputStream.read(buffer)) != -1) {
							randomAccessFile.write(buffer, 0, length);
							totalLength += length;
							int fileLength = responseBody.length;
							// Percentage written so far. For a 10000-byte body, after the first
							// 4096-byte chunk it is (int)(4096 * 100.0 / 10000) = 40.
							temp = (int) (totalLength * 100.0 / fileLength);
						}
						randomAccessFile.close();
						inputStream.close();
						ToastUtil.showShortToast(mActivity, "下载成功");
						// Opens the new file by its full path as soon as it is written and closed.
						Intent intent = FileUtil.openFile(mContext.getExternalFilesDir(null)
								.getAbsolutePath() + "/" + fileName, mContext);
						startActivity(intent);
					} else {
						String str = FileUtils.getFileExtension(fileName);
						if (str.equals("mp4") || str.equals("3gp")) {
							Intent intent = FileUtil.getVideoFileIntent(
									mContext.getExternalFilesDir(null)
											.getAbsolutePath()
											+ "/" + fileName, mContext);
							startActivity(intent);
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("附件下载中...");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A toast is the only failure report, and no file is created.
				ToastUtil.showShortToast(mActivity, "下载失败");
			}

			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

	/**
	 * Asks templateAttachmentAction getList for page 1, up to 12 normal attachments of this
	 * record, and rebuilds annexList from the result.
	 */
	public void getList2() {
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(mContext, url, "templateAttachmentAction",
				"getList");
		url += "&formUnid=" + formUnid;
		RequestParams params = new RequestParams();
		params.put("docUnid", unid);
		params.put("attrType", "normal");
		params.put("curPage", "1");
		params.put("pageSize", "12");
		RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("");
			}

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String recString;
				try {
					recString = new String(responseBody, "UTF-8");
					JSONObject jo;
					try {
						jo = new JSONObject(recString);
						JSONArray ja = new JSONArray(jo.getString("content"));
						// content is parsed before success is checked. The list is cleared and
						// refilled only when success is the string true; otherwise, or when
						// content is not an array, the previous entries stay.
						if (jo.getString("success").equals("true")) {
							annexList.clear();
							for (int i = 0; i < ja.length(); i++) {
								// Attachment dates in the JSON use the yyyy-MM-dd HH:mm:ss
								// pattern.
								Gson gson0 = new GsonBuilder()
										.setDateFormat("yyyy-MM-dd HH:mm:ss")
										.create();
								EventAnnexBean annex = gson0.fromJson(ja.getJSONObject(i).toString(),
										EventAnnexBean.class);
								// Entries with an empty fileName are skipped. The caption becomes
								// the cell name, and the attachment unid becomes path, from which
								// URLs and local file names are built.
								if (!StringUtil.isEmpty(annex.getFileName())) {
									GridViewBean gvb = new GridViewBean();
									gvb.setPath(annex.getUnid());
									gvb.setFileType("unid");
									gvb.setName(annex.getCaption());
									gvb.setIconId(R.drawable.head);
									annexList.add(gvb);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println(e.getMessage());
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

			public void onFinish() {
				super.onFinish();
				// The refresh is in onFinish, which runs after success and failure alike, so the
				// grid is redrawn from annexList in both cases.
				adapter2.notifyDataSetChanged();
				dismissProgressDialog();
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

		});
	}

	@Override
	protected int getMainContentViewId() {
		// Android accepts requestWindowFeature only before content is added to the window, so this
		// call relies on running before the returned layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activty_mqsb_read_detail;
	}

}
