/*
 * Shows the user's position and nearby tasks as numbered markers on a Baidu map, and lets the user
 * open a task in a popup, accept it, or hand it to the Baidu Maps app for driving directions.
 * Control runs from initComponents to showMap and then to the location listener, which sets
 * myLatLng and calls addLocation. addLocation posts message 2222 so that getCycleTask fetches
 * tasks near myLatLng and draws them in onFinish. Accepting a task posts 1111, which clears the
 * map and runs the same cycle again. The selected marker, the shared markerView and the popup are
 * state used by the click, dismiss, navigation and accept handlers.
 */
package com.pelnetro.wellapp.neartask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.NearTaskBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.JZLocationConverter;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分周边
 */
public class NearTaskActivity extends WisdomActivity implements BaiduMap.OnMarkerClickListener {;

	private MapView mMapView;

	private BaiduMap mBaiduMap = null;

	private LocationClient mLocationClient;

	private LatLng myLatLng;

	/**
	 * Origin and destination for navigation; getBdNavi overwrites all four before building the
	 * intent, and being static they keep those values across instances.
	 */
	private static double LATITUDE_QIDIAN = 28.196744;
	private static double LONGTITUDE_QIDIAN = 113.037904;

	private static double LATITUDE_ZHONGDIAN = 28.193159;
	private static double LONGTITUDE_ZHONGDIAN = 113.036427;

	/**
	 * Collects every task marker drawn by getCycleTask.
	 */
	List<Marker> markers = new ArrayList<>();

	private PopupWindow window;

	TextView rwmc;
	TextView rwfl;
	TextView rwsl;
	TextView rwjf;
	TextView rwdz;

	/**
	 * The task marker currently highlighted, or null; the popup's dismiss listener resets it to
	 * null.
	 */
	private Marker marker;

	/**
	 * Sent as the dataListUnid query parameter with the task list request.
	 */
	private String dataListUnid = "6b8cba394e804ea8bb5e3fd17ee760aa";

	/**
	 * Holds the last non-empty rwid read from a clicked task marker.
	 */
	private String currentID;

	/**
	 * Tasks parsed from the last successful response; cleared only when the response reports
	 * success, so otherwise onFinish draws the previous list again.
	 */
	private List<NearTaskBean> strList = new ArrayList<>();

	/**
	 * One inflated view reused by createMarker for every icon; each caller turns it into a bitmap
	 * descriptor at once, before the next call changes its image and number.
	 */
	private View markerView;

	private ImageView icon_marker;

	private TextView index;

	/**
	 * Runs on the main looper. 1111 comes after a task is accepted: it closes the popup, clears
	 * all overlays and redraws the own-position marker, which then posts 2222 to fetch tasks
	 * again. Both senders set msg.obj to a non-null string, so the null checks pass.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111:
				if(msg.obj!=null){
					if(window.isShowing()){
						window.dismiss();
					}
					mBaiduMap.clear();
					addLocation();
				}
				break;
			case 2222:
				if(msg.obj!=null){
					getCycleTask();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Requires myLatLng to be set. The own-position marker carries rwid "99999", which
	 * onMarkerClick skips, and the task fetch is posted through the handler instead of being
	 * called directly.
	 */
	private void addLocation(){
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);	
		Bundle b = new  Bundle(); 
		b.putString("rwid", "99999");
		OverlayOptions option2 = new MarkerOptions().position(myLatLng)
				.icon(bitmap).extraInfo(b);;
		mBaiduMap.addOverlay(option2);
		
		Message msg = new Message();
		msg.what = 2222;
		msg.obj="false";
		mHandler.sendMessage(msg);		
	}

	private void getCycleTask() {

		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDataListAction",
				"getCycleTask");
		url += "&dataListUnid=" + dataListUnid;

		RequestParams params = new RequestParams();
		// The server takes longitude as jd and latitude as wd.
		params.put("jd", myLatLng.longitude);
		params.put("wd", myLatLng.latitude);

		RequestUtil.asyncRequest(mContext, url, params,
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

					// Expects a body like {"success":true,"content":[...]}; content is parsed
					// before success is checked, so a missing content field throws, is caught, and
					// leaves strList unchanged.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean result = jo.getBoolean("success");
							JSONArray ja = new JSONArray(jo.get("content")
									.toString());
							if (result) {
								strList.clear();
								for (int i = 0; i < ja.length(); i++) {
									NearTaskBean sb = new Gson()
											.fromJson(ja.get(i).toString(),
													NearTaskBean.class);
									strList.add(sb);
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Runs after success and after failure, so markers are drawn from whatever
					// strList holds in both cases.
					@Override
					public void onFinish() {
						super.onFinish();
						if (strList.size() > 0) {
							for (int i = 0; i < strList.size(); i++) {
								// Task coordinates arrive as WGS-84 strings, rwwd as latitude and
								// rwjd as longitude, and are converted to BD-09 to match the map.
								JZLocationConverter.LatLng wgsLatLng = new JZLocationConverter.LatLng(Double
										.valueOf(strList.get(i).getRwwd()),
										Double.valueOf(strList.get(i).getRwjd()));
								JZLocationConverter.LatLng bdLatLng = JZLocationConverter
										.wgs84ToBd09(wgsLatLng);
								LatLng llNew = new LatLng(bdLatLng.getLatitude(),
										bdLatLng.getLongitude());
								// The label is the 1-based position and zIndex keeps the 0-based
								// one, so other handlers rebuild the label as getZIndex()+1; for
								// the third task i is 2, zIndex 2 and the label "3".
								View marker = createMarker(R.drawable.icon_task, ""+(i + 1));
								MarkerOptions option = new MarkerOptions()
										.icon(BitmapDescriptorFactory
												.fromView(marker)).position(llNew)
										.zIndex(i);								
								// These extras are read back by onMarkerClick for the popup and by
								// recTask for the task id.
								Bundle b = new  Bundle(); 
								b.putString("rwid", strList.get(i).getRwid());
								b.putString("rwjf", strList.get(i).getRwjf());
								b.putString("rwfl", strList.get(i).getRwfl());
								b.putString("rwfl_cn", strList.get(i).getRwfl_cn());
								b.putString("rwmc", strList.get(i).getRwmc());
								b.putString("jl", strList.get(i).getJl());
								option.extraInfo(b);
								markers.add((Marker) mBaiduMap
										.addOverlay(option));
							}
						}
						dismissProgressDialog();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}
	
	/**
	 * On the first call, inflates the layout and caches it with its icon and number views; later
	 * calls only set the image and text, and every call returns the same View.
	 */
	private View createMarker(@DrawableRes int resId, String indexString) {
	    if (markerView == null) {
	        markerView = View.inflate(this, R.layout.map_scenic_maker, null);
	    }
	 
	    if (icon_marker == null) {
	        icon_marker = (ImageView) markerView.findViewById(com.lhh.apst.library.R.id.icon);
	    }
	 
	    if (icon_marker != null) {
	        icon_marker.setImageResource(resId);
	    }
	 
	    // add digital
	    if (index == null) {
	        index = (TextView) markerView.findViewById(R.id.index);
	    }
	 
	    if (index != null) {
	        index.setText(indexString);
	    }
	 
	    return markerView;
	}

	/**
	 * Location fixes arrive in MyLocationListenner, which drives the rest of the map setup.
	 */
	private void showMap() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListenner());

		mLocationClient.start();
	}

	private LatLng startLng;
	private LatLng finishLng;

	/**
	 * Returns true to consume a click on a task marker, and false for null or for the own-position
	 * marker (rwid "99999"). It restores the previous selection's plain icon, highlights the new
	 * one, fills the popup, looks up the address, shows the popup and centers the map.
	 */
	@Override
	public boolean onMarkerClick(Marker clicked) {
		boolean flag = false;
		mBaiduMap.hideInfoWindow();
		// getExtraInfo is read without a null check; every marker added by this class carries a
		// bundle.
		if (clicked != null && !"99999".equals(clicked.getExtraInfo().getString("rwid"))) {			
			if(this.marker != null){
				View marker = createMarker(R.drawable.icon_task, ""+(this.marker.getZIndex()+1));
				this.marker.setIcon(BitmapDescriptorFactory.fromView(marker));
			}
			// When the already selected marker is clicked again, the restore above leaves it with
			// the plain icon, yet it stays selected and the popup still shows.
			if(clicked!=this.marker){
				markerView = createMarker(R.drawable.icon_location, ""+(clicked.getZIndex()+1));
				clicked.setIcon(BitmapDescriptorFactory.fromView(markerView));   
			}			
			this.marker = clicked;
			if(!StringUtil.isEmpty(clicked.getExtraInfo().getString("rwid")))
				currentID = clicked.getExtraInfo().getString("rwid");
			if("99999".equals(currentID)){
				return true;
			}
			rwmc.setText(clicked.getExtraInfo().getString("rwmc"));
			rwfl.setText(clicked.getExtraInfo().getString("rwfl_cn"));
			rwjf.setText(clicked.getExtraInfo().getString("rwjf"));
			// A new geocoder is made on each click and destroyed in its own callback once the
			// address field is filled.
			GeoCoder geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult reverseGeoCodeResult) {
					rwdz.setText(reverseGeoCodeResult.getAddress());
					geoCoder.destroy();
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					rwdz.setText(geoCodeResult.getAddress());
					geoCoder.destroy();
				}
			});
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(clicked.getPosition()));
			// The negative y offset of popHeight lifts the popup so it covers the bottom of the
			// map instead of hanging below it.
			if (!window.isShowing()) {
				window.showAsDropDown(mMapView, 0, 0 - popHeight,Gravity.BOTTOM);
			}			
			MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(clicked.getPosition());
			mBaiduMap.setMapStatus(u2);
			flag = true;
		}
		return flag;
	}

	/**
	 * Converts each fix from the COMMON coordinate type to the map's BD-09 and zooms to 17. It
	 * then calls addLocation, so every fix redraws the own-position marker and fetches tasks
	 * again.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LatLng llA = new LatLng(location.getLatitude(), location.getLongitude());
				CoordinateConverter converter  = new CoordinateConverter();
				converter.coord(llA);
				converter.from(CoordinateConverter.CoordType.COMMON);
				LatLng convertLatLng = converter.convert();
				myLatLng = new LatLng(convertLatLng.latitude, convertLatLng.longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 17f);
				mBaiduMap.animateMapStatus(u);
				addLocation();
			}
		}

		@Override
		public void onConnectHotSpotMessage(String hotSpotMessage, int code) {

		}

	}

	/**
	 * Natural height of the popup layout, measured once in initComponents.
	 */
	private int popHeight;

	/**
	 * Records the map target while it moves and compares it when the move ends. If the target
	 * moved more than one screen pixel on either axis, the status is set again at the new target
	 * with overlook -15 and rotate 180. For example, a start at (100,200) and a finish at
	 * (100,201) gives a delta of 1 on each axis and no reset.
	 */
	public class OnMapStatuslisten implements BaiduMap.OnMapStatusChangeListener {

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			startLng = mapStatus.target;
		}

		/**
		 * 地图状态改变完成
		 */
		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			finishLng = mapStatus.target;
			// startLng is set by onMapStatusChange during the same gesture.
			if (startLng.latitude != finishLng.latitude
					|| startLng.longitude != finishLng.longitude
					) {
				final Projection projection = mBaiduMap.getProjection();
				Point startPoint = projection.toScreenLocation(startLng);
				Point finishPoint = projection.toScreenLocation(finishLng);
				double deltx = Math.abs((finishPoint.x - startPoint.x));
				double delty = Math.abs((finishPoint.y - startPoint.y));
				if ((deltx > 1 || delty > 1)) {
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder()
									.target(finishLng).overlook(-15).rotate(180)
									.build());
					mBaiduMap.setMapStatus(mapStatusUpdate);

				}
			}
		}

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {

		}

	}

	/**
	 * Releases the map view and stops the location updates that showMap started.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mLocationClient.stop();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Dismissing here also fires the dismiss listener, which restores the selected marker's
		// icon and clears the selection.
		deletePop(null);
	}

	@Override
	protected void initComponents() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
						
		// 显示infowindow
		View mPop = getLayoutInflater().inflate(
				R.layout.activity_neartask_infowindow, null, false);

		// measure(0, 0) measures unconstrained, giving the layout's natural height for the popup
		// offset in onMarkerClick.
		mPop.measure(0, 0);
		popHeight = mPop.getMeasuredHeight();
		window = new PopupWindow(mPop, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Not focusable, so the map under the popup still receives touches.
		window.setFocusable(false);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setOutsideTouchable(true);
		
		// getBdNavi and recTask read marker, so they depend on a selection, which holds only while
		// the popup is open.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(marker != null){
					View view = createMarker(R.drawable.icon_task, ""+(marker.getZIndex()+1));
					marker.setIcon(BitmapDescriptorFactory.fromView(view));   
					marker = null;
				}
			}
		});
		
		rwmc = (TextView) mPop.findViewById(R.id.name);
		rwfl = (TextView) mPop.findViewById(R.id.rwfl);
		rwsl = (TextView) mPop.findViewById(R.id.num);
		rwjf = (TextView) mPop.findViewById(R.id.rwjf);
		rwdz = (TextView) mPop.findViewById(R.id.address);	

		// Location updates come from the LocationClient started by showMap.
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatuslisten());
		showMap();
		
		View child = mMapView.getChildAt(1);
		if(child != null && (child instanceof ImageView || child instanceof ZoomControls)){
		    child.setVisibility(View.INVISIBLE);
		}
		mMapView.showScaleControl(false);
	}

	/**
	 * Takes a View so the layout can use it as a click handler; other callers pass null.
	 */
	public void deletePop(View v) {
		if (window.isShowing()) {
			window.dismiss();
		}
		
	}

	/**
	 * getBdNavi:(调用百度导航)
	 * 
	 * @return void
	 */
	public void getBdNavi(View v) {
		// Builds a driving-directions URI from the current position to the selected marker and
		// starts it only if that package's data directory exists; otherwise it shows a toast.
		LATITUDE_QIDIAN = myLatLng.latitude ;
		LONGTITUDE_QIDIAN = myLatLng.longitude ;

		LATITUDE_ZHONGDIAN = marker.getPosition().latitude ;
		LONGTITUDE_ZHONGDIAN = marker.getPosition().longitude ; 
		
        try {
			Intent intent = Intent.getIntent("intent://map/direction?" +
			        "origin=latlng:"+LATITUDE_QIDIAN+","+LONGTITUDE_QIDIAN+"|name:当前位置&" +
			        "destination=latlng:"+LATITUDE_ZHONGDIAN+","+LONGTITUDE_ZHONGDIAN+"|name:目标位置&"+
			        "mode=driving&"+ //导航路线方式   
			        "src=yourCompanyName|yourAppName#Intent;" +
			        "scheme=bdapp;package=com.baidu.BaiduMap;end"); 
			if (isInstallByread("com.baidu.BaiduMap")) {
				startActivity(intent); //启动调用
			} else {
				ToastUtil.showShortToast(mContext, "您还没有安装百度地图APP");
			}
			       
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats the package as installed when its directory under /data/data exists.
	 */
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * Asks for confirmation first; confirming sends the selected marker's rwid to receiveTask.
	 */
	public void recTask(View view) {
		AlertBaseHelper.showConfirm(mActivity, "提示", "确定接受该任务吗?", "确定",
				"取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						receiveTask(marker.getExtraInfo().getString("rwid"));
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertBaseHelper.dismissAlert(mActivity);
					}
				});
	}
	/**
	 * Posts the id as unids; on success it posts 1111, which clears the map and fetches tasks
	 * again.
	 */
	public void receiveTask(String unid) {
		String url = ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action";
		url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDataListAction",
				"recTask")
				+ "&dataListUnid=6b8cba394e804ea8bb5e3fd17ee760aa";

		RequestParams params = new RequestParams();
		params.put("unids", unid);

		RequestUtil.asyncRequest(mContext, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("接受任务中");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							boolean result = jo.getBoolean("success");
							// Only the success flag is read; a false result or a parse error shows
							// nothing.
							if (result) {
								ToastUtil.showShortToast(mContext, "任务接受成功");
								Message msg = new Message();
								msg.what = 1111;
								msg.obj="false";
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/**
	 * Recenters on the last fix at zoom 18, one step closer than the 17 used when the fix arrives.
	 */
	public void getMyLocate(View v) {
		MapStatus mMapStatus = new MapStatus.Builder().target(myLatLng)
				.zoom(18f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}
	  
	@Override
	protected void initData() {
		// Registers with the singleton manager so that any sendNotifyMessage call closes the
		// popup; this replaces any listener registered before.
		NotifyMessageManager.getInstance().setNotifyMessage(
				new NotifyMessage() {

					@Override
					public void sendMessage(String msg) {
						deletePop(null);
					}
				});
	}

	@Override
	protected int getMainContentViewId() {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_neartask_main;
	}

}
