/*
 * Shows one posted item's details and image attachments, and lets the user delete, republish, take
 * down, mark as sold or edit it. initData reads the document id from the launching intent, then
 * getDoc fills the text views from the server's field list and getList2 appends image attachments
 * to the list the grid adapter reads. Each action asks for confirmation first, then posts to the
 * project's app.action endpoint with an action and method name added by SystemUtil.getUrl. A
 * progress dialog shows from onStart to onFinish of every request. Returning from the edit screen
 * with RESULT_OK clears the list and reloads both.
 */
package com.pelnetro.wellapp.myuser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CcipResult;
import com.pelnetro.wellapp.bean.EventAnnexBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.GridViewBean;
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

/**
* 
* 类描述：宝贝详情
 */
public class XxfbCxfbActivity extends WisdomActivity{

	private TextView xxfb_xm,xxfb_sj,xxfb_jg,xxfb_ll,xxfb_dz,xxfb_nr;
	private Button mqsb_zsbc,mqsb_zjtj;
	private LinearLayout btn_lin,wfbd_lin;
	/**
	 * Taken from the "unid" intent extra in initData and sent with every request and every
	 * attachment URL, so initData must run before any of them.
	 */
	private String docUnid;
	/**
	 * Only tested for emptiness: empty or absent shows btn_lin, any other value shows wfbd_lin
	 * instead.
	 */
	private String wfbdlist;
	private GridNoScrollView gridNoScrollView;
	private CommonAdapter<GridViewBean> adapter;
	/**
	 * Sent as the formUnid query parameter on the document, attachment, republish and delete
	 * requests.
	 */
	private String formUnid="A2DDDE05E5CD5EF1A9A43F97A1940A9A";
    /**
     * Appended only to the sold and take-down URLs built in mcbb and xjbb.
     */
    private String dataListUnid="e312441844774415bcbb8d59b177106a";
	/**
	 * The adapter's backing list. getList2 appends to it, and onActivityResult clears it before
	 * reloading.
	 */
	private List<GridViewBean> list=new ArrayList<GridViewBean>();
	@Override
	protected int getMainContentViewId() {
		// Window features must be requested before any content view is attached, so this runs
		// before the layout id is returned.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_xxfb_cxfb;
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title, "信息详情");
		// The caller receives RESULT_OK whenever this screen closes, whatever the user did here.
		mContext.setResult(RESULT_OK);
		xxfb_xm=(TextView)findViewById(R.id.xxfb_xm);
		xxfb_sj=(TextView)findViewById(R.id.xxfb_sj);
		xxfb_jg=(TextView)findViewById(R.id.xxfb_jg);
		xxfb_ll=(TextView)findViewById(R.id.xxfb_ll);
		xxfb_dz=(TextView)findViewById(R.id.xxfb_dz);
		xxfb_nr=(TextView)findViewById(R.id.xxfb_nr);
		mqsb_zsbc=(Button)findViewById(R.id.mqsb_zsbc);
    	mqsb_zjtj=(Button)findViewById(R.id.mqsb_zjtj);
    	btn_lin=(LinearLayout)findViewById(R.id.btn_lin);
    	wfbd_lin=(LinearLayout)findViewById(R.id.wfbd_lin);
    	gridNoScrollView=(GridNoScrollView)findViewById(R.id.gridview);
		// Each grid cell loads its thumbnail from the attachment download URL. GridViewBean.path
		// holds the attachment unid that getList2 stored, and that unid is the last query
		// parameter.
		adapter=new CommonAdapter<GridViewBean>(XxfbCxfbActivity.this, list,R.layout.item_xxfb_detail) {
			
			@Override
			public void convert(ViewHolder helper, final GridViewBean item) {
				String url=((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
				url=SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down")
						+"&formUnid="+formUnid
						+"&docUnid="+docUnid
						+"&attrType="+"normal"
						+"&unid="+item.getPath();
				ImageUtil.display(XxfbCxfbActivity.this, helper.getImageView(R.id.item_grida_image), url);
				helper.getImageView(R.id.item_grida_image).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						final String str=FileUtils.getFileExtension(item.getName());
						// Image names open the viewer with the download URL. Other names try to
						// open a local copy named <path>.<extension> in the app's external files
						// directory.
						if(item.getName()!=null&&(str.equals("jpg")||str.equals("png")||str.equals("JPG")||str.equals("PNG")||str.equals("JPEG")||str.equals("jpeg"))){
							String url=((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
							url=SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down")
									+"&formUnid="+formUnid
									+"&docUnid="+docUnid
									+"&attrType="+"normal"
									+"&unid="+item.getPath();
							Intent i=new Intent(mContext, ViewPagerActivity.class);
							i.putExtra("url", url);
							startActivity(i);
						}else{
							try {
   						 // If opening the local copy throws, the catch downloads the file under
   						 // the same name, and downLoad then opens it.
   						 Intent i=FileUtil.openFile(mContext.getExternalFilesDir(null).getAbsolutePath()+"/" +item.getPath()+"."+str, mContext);
   						 startActivity(i);
   					 } catch (Exception e) {
   						String url=((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
						url=SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down")
								+"&formUnid="+formUnid
								+"&docUnid="+docUnid
								+"&attrType="+"normal"
								+"&unid="+item.getPath();
   						downLoad(url,item.getPath()+"."+str);
   					 }
						}
					
					}
				});
			        
			}
		};
		gridNoScrollView.setAdapter(adapter);
		mqsb_zsbc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertBaseHelper.showConfirm(mContext,
						"删除", "确定要删除吗?", "确定", "取消",
						new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Runs the delete request before dismissing the dialog. The screen closes
						// only once the server reports success.
						delete(docUnid);
						AlertBaseHelper.dismissAlert(mContext);
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AlertBaseHelper.dismissAlert(mContext);
					}
				});
				
			}
		});
		mqsb_zjtj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertBaseHelper.showConfirm(mContext,
						"重新发布", "确定要重新发布吗?", "确定", "取消",
						new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Republishes the current document. cxfb finishes the activity only when
						// the response's success flag is true.
						cxfb(docUnid);
						AlertBaseHelper.dismissAlert(mContext);
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AlertBaseHelper.dismissAlert(mContext);
					}
				});
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		docUnid=intent.getStringExtra("unid");
		wfbdlist=intent.getStringExtra("wfbdlist");
		// TextUtils.isEmpty treats both null and "" as empty, so a missing extra also shows
		// btn_lin.
		if(TextUtils.isEmpty(wfbdlist)){
			btn_lin.setVisibility(View.VISIBLE);
		}else{
			wfbd_lin.setVisibility(View.VISIBLE);
		}
		// Both requests are asynchronous and independent. getDoc fills the text views and getList2
		// fills the grid, in whichever order their responses arrive.
		getDoc(docUnid);
		getList2(docUnid);
	}
	//下架
	public void getXxxj(View v){
		AlertBaseHelper.showConfirm(mContext, "温馨提示", "确定要下架该宝贝信息吗?", "确定", "取消", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The take-down call xjbb closes this screen once any response body is handled,
				// whatever the success flag says.
				xjbb();
				AlertBaseHelper.dismissAlert(mContext);
						
					}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertBaseHelper.dismissAlert(mContext);
					}
		});
		
	}
	//修改
	public void getModify(View v){
		Intent i=new Intent(mContext, XxfbAddActivity.class);
		i.putExtra("unid", docUnid);
		// The request code 1000 is what onActivityResult checks to decide whether to reload after
		// editing.
		startActivityForResult(i, 1000);
	}
	//卖出
	public void getXxmc(View v){
		AlertBaseHelper.showConfirm(mContext, "温馨提示", "确定该宝贝信息已卖出吗?", "确定", "取消", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Marks the item as sold via mcbb. Like xjbb, it finishes the activity after any
				// successful HTTP response.
				mcbb();
				AlertBaseHelper.dismissAlert(mContext);
				
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertBaseHelper.dismissAlert(mContext);
			}
		});
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode==1000&&resultCode==RESULT_OK){
	    	// getList2 only appends, so clearing first keeps the grid from showing each attachment
	    	// twice after a reload.
	    	list.clear();
		getDoc(docUnid);
		getList2(docUnid);
	      }
	}
	public void mcbb() {
		String url = ((MyApplication) getApplicationContext())
				.getProjectURL() + "/app.action";
		url = SystemUtil.getUrl(mActivity, url,
				"mqhd_xxfbMqXxfbDataListAction", "mcbb")+"&dataListUnid="+dataListUnid;
		RequestParams params = new RequestParams();
		params.put("unid", docUnid);
		RequestUtil.asyncRequest(mActivity, url, params,
				new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

							try {
								String recString = new String(arg2, "UTF-8");
								CcipResult r = new Gson().fromJson(recString,
										CcipResult.class);
								// A toast appears only when success equals the string "true".
								// finish() below still runs for any parsed response, including one
								// reporting failure.
								if (r.getSuccess() != null
										&& r.getSuccess().equals("true")) {
									ToastUtil.showShortToast(mActivity, "宝贝卖出成功");
								}
								// A body that Gson cannot parse throws first, so the screen stays
								// open in that case.
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

						}

						@Override
						public void onProgress(long bytesWritten, long totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onStart() {
							super.onStart();
							showProgressDialog("宝贝信息更新中...");

						}

						@Override
						public void onFinish() {
							super.onFinish();
							dismissProgressDialog();
						}
					});
	}
	public void xjbb() {
		String url = ((MyApplication) getApplicationContext())
				.getProjectURL() + "/app.action";
		// Same request shape as mcbb; only the method name "xjbb" and the progress and toast texts
		// differ.
		url = SystemUtil.getUrl(mActivity, url,
				"mqhd_xxfbMqXxfbDataListAction", "xjbb")+"&dataListUnid="+dataListUnid;
		RequestParams params = new RequestParams();
		params.put("unid", docUnid);
		RequestUtil.asyncRequest(mActivity, url, params,
				new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				
				try {
					String recString = new String(arg2, "UTF-8");
					CcipResult r = new Gson().fromJson(recString,
							CcipResult.class);
					if (r.getSuccess() != null
							&& r.getSuccess().equals("true")) {
						ToastUtil.showShortToast(mActivity, "宝贝下架成功");
					}
					// Runs even when success is not "true", so the user returns to the previous
					// screen either way.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] arg2, Throwable arg3) {
				
			}
			
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("下架宝贝中...");
				
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 
	* 描述：重新发布
	 */
	private void cxfb(String unid) {
		 String url=((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
	     // Republish goes to the document action, not the data list action, and identifies the
	     // form with formUnid instead of dataListUnid.
	     url=SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction", "cxfb")
	    		 +"&formUnid="+formUnid;
	     RequestParams params=new RequestParams();
	      params.put("unid", unid);
	      RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
	    	  
	    	  @Override
	    	  public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	    		  try {
	    			  String recString=new String(arg2,"UTF-8");
	    			  JSONObject jsonObject = new JSONObject(recString);
	    			  // getBoolean throws when "success" is missing or not a boolean. The catch
	    			  // below swallows that, and the screen stays open.
	    			  if(jsonObject.getBoolean("success")){
	    				  ToastUtils.show(mContext, "宝贝重新发布成功");
	    				  mContext.finish();
	    			  }
	    		  } catch (Exception e) {
	    			  e.printStackTrace();
	    		  }
	    	  }
	    	  @Override
	    	  public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
	    		  
	    	  }
	    	  
	    	  @Override
	    	  public void onProgress(long bytesWritten, long totalSize) {
	    		  super.onProgress(bytesWritten, totalSize);
	    	  }
	    	  
	    	  @Override
	    	  public void onStart() {
	    		  super.onStart();
	    		  showProgressDialog("宝贝重新发布中...");
	    		  
	    	  }
	    	  
	    	  @Override
	    	  public void onFinish() {
	    		  super.onFinish();
	    		  dismissProgressDialog();
	    	  }
	    	  
	      });
	     
}
	public void delete(String unid) {
		String url = ((MyApplication) getApplicationContext())
				.getProjectURL() + "/app.action";
		url = SystemUtil.getUrl(mActivity, url,
				"mqhd_xxfbMqXxfbDocAction", "deleteDoc")+"&formUnid="+formUnid;
		RequestParams params = new RequestParams();
		// The document id is sent under the plural key "unids", unlike the other requests, which
		// use "unid".
		params.put("unids", unid);
		RequestUtil.asyncRequest(mActivity, url, params,
				new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				
				try {
					String recString = new String(arg2, "UTF-8");
					CcipResult r = new Gson().fromJson(recString,
							CcipResult.class);
					// CcipResult.success is compared as a string. The screen closes only when it
					// equals "true"; otherwise the dialog just closes and the user stays here.
					if (r.getSuccess() != null
							&& r.getSuccess().equals("true")) {
						ToastUtil.showShortToast(mContext, "删除成功");
						mContext.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] arg2, Throwable arg3) {
				
			}
			
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在删除中...");
				
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 
	* 描述：获取附件列表
	 * @param unid 
	 */
	public void getList2(String unid) {
		String url = ((MyApplication) getApplicationContext())
				.getProjectURL() + "/app.action";
		url = SystemUtil.getUrl(mContext, url,
				"templateAttachmentAction", "getList")+"&formUnid="+formUnid;
		RequestParams params = new RequestParams();
		params.put("docUnid", unid);
		params.put("attrType", "normal");
		params.put("curPage", "1");
		params.put("pageSize", "12");
		RequestUtil.asyncRequest(mContext, url, params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String recString = new String(arg2, "UTF-8");
							JSONObject jo=new JSONObject(recString);
							// "content" is parsed before "success" is checked. A response without
							// a content array throws JSONException, which the catch below prints,
							// and the list stays unchanged.
							JSONArray ja=new JSONArray(jo.getString("content")) ;
							if(jo.getString("success").equals("true")){
								for (int i =0; i < ja.length(); i++) {
									// The date format lets Gson parse date fields in the form
									// "yyyy-MM-dd HH:mm:ss" when building each EventAnnexBean.
									Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();  
									EventAnnexBean annex =  gson.fromJson(ja.getJSONObject(i).toString(), EventAnnexBean.class);
									//筛选fileName
									if(!StringUtil.isEmpty(annex.getFileName())){
										// The extension is taken from the caption, not the file
										// name. A caption ending in ".jpeg" is kept, while one
										// ending in ".pdf" is skipped even if fileName is set.
										final String str=FileUtils.getFileExtension(annex.getCaption());
										if(str.equals("jpg")||str.equals("png")||str.equals("JPG")||str.equals("PNG")||str.equals("JPEG")||str.equals("jpeg")){
											
											GridViewBean gvb=new GridViewBean();
											// The attachment's unid is stored as the path, which
											// convert and the click handler use as the unid
											// parameter of the download URL.
											gvb.setPath(annex.getUnid());
											gvb.setFileType("unid");
											gvb.setName(annex.getCaption());
											gvb.setIconId(R.drawable.head);
											list.add(gvb);
											
										}
									
								}
									
								}}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println(e.getMessage());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						
					}
					
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
					
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("");
						
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish follows onSuccess or onFailure, so the grid refreshes after any
						// items have been added. On failure it redraws the unchanged list.
						adapter.notifyDataSetChanged();
						dismissProgressDialog();
					}
				});
	}
	public void downLoad(final String url,final String fileName) {
		RequestParams params = new RequestParams();
		RequestUtil.asyncRequest(mActivity, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {

						try {
							 // The target is <app external files dir>/<fileName>. An existing file
							 // is never overwritten.
							 File file=new File(mActivity.getExternalFilesDir(null).getAbsolutePath() + "/"+fileName);
							if(!file.exists()){
								RandomAccessFile randomAccessFile = new RandomAccessFile(
										mActivity.getExternalFilesDir(null).getAbsolutePath() + "/"+fileName, "rwd");
								InputStream inputStream = new ByteArrayInputStream(
										arg2);
								// Copies the response in 4096-byte chunks. For a 10000-byte body
								// the reads return 4096, 4096 and 1808, then -1 ends the loop.
								byte[] buffer = new byte[4096];
								int haveRead = 0;
								int length;

								while ((length = inputStream.read(buffer)) != -1) {
									randomAccessFile.write(buffer, 0, length);
									haveRead += length;
									int contentLength=arg2.length;
									// Percentage of the body written so far. For the 10000-byte
									// example it is 40, 81 and then 100.
									int progress = (int) (haveRead * 100.0 / contentLength);
									
								}
								randomAccessFile.close();
								inputStream.close();
								ToastUtil.showShortToast(mActivity, "下载成功");
								// The new file is opened right after being written, through the
								// Intent FileUtil.openFile builds from its path.
								Intent i=FileUtil.openFile(mContext.getExternalFilesDir(null).getAbsolutePath()+"/" +fileName, mContext);
								startActivity(i);
							}else{
								String str=FileUtils.getFileExtension(fileName);
								// When the file already exists, only "mp4" and "3gp" extensions
								// are opened, as video; other existing files get no action.
								if(str.equals("mp4")||str.equals("3gp")){
									Intent i=FileUtil.getVideoFileIntent(mContext.getExternalFilesDir(null).getAbsolutePath()+"/" +fileName);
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
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						ToastUtil.showShortToast(mActivity,
								"下载失败");

					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}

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
				});
	}
		private void getDoc(String unid){
			String url=((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
		     // The method name comes from the R.string.getDoc resource, not a literal, unlike the
		     // other requests here.
		     url=SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction", mContext.getString(R.string.getDoc))
		    		 +"&formUnid="+formUnid;
		      RequestParams params=new RequestParams();
		      params.put("unid", unid);
		      RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
		     
		     @Override
		     public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		      try {
		       String recString=new String(arg2,"UTF-8");
		       ResultData rd=new Gson().fromJson(recString, ResultData.class);
		       // Walks the returned field list and routes each field by name to its TextView.
		       // Unknown names are ignored. A null content or recordData throws, and the catch
		       // prints it.
		       for (Fields fields:rd.getContent().getRecordData().getFields()) {
			    	  String fieldName=fields.getName();
						if(fieldName.equals("xxfb_fbrxm")){
							// Fields guarded by isEmpty keep the layout's existing text when the
							// server sends an empty value.
							if(!TextUtils.isEmpty(fields.getValue())){
								xxfb_xm.setText(fields.getValue());
							}}else if(fieldName.equals("xxfb_fbsj")){
								if(!TextUtils.isEmpty(fields.getValue())){
								xxfb_sj.setText(fields.getValue());}
							}else if(fieldName.equals("xxfb_jg")){
								// The price is set unconditionally with a ￥ prefix, so an empty
								// value shows just "￥" and a null value shows "￥null".
								xxfb_jg.setText("￥"+fields.getValue());
							}else if(fieldName.equals("xxfb_xxms")){
								// The description is also set without an empty check, so an empty
								// value clears the view.
								xxfb_nr.setText(fields.getValue());
							}else if(fieldName.equals("xxfb_llrc")){
								if(!TextUtils.isEmpty(fields.getValue())){
								xxfb_ll.setText(fields.getValue());}
							}else if(fieldName.equals("xxfb_dzrs")){
								if(!TextUtils.isEmpty(fields.getValue())){
								xxfb_dz.setText(fields.getValue());}
							}
					}
		      } catch (Exception e) {
		       e.printStackTrace();
		      }
		     }
		     
		     @Override
		     public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		     }
		     
		     @Override
		     public void onProgress(long bytesWritten, long totalSize) {
		      super.onProgress(bytesWritten, totalSize);
		     }
		     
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
		     });
		}

}
