/*
 * Builds and shows the app's modal dialogs from XML layouts, keeping at most one registered dialog
 * per activity in a static map keyed by the activity's toString(). Every show method first calls
 * dismissAlert to close and unregister that activity's current dialog. It then creates a new one
 * through createBasicDialog, registers it under the same key, wires its buttons and usually shows
 * it. Button handlers mostly dismiss through dismissAlert before running caller callbacks, and the
 * dismiss listener drops a map entry only while the entry still points at the dismissed dialog.
 * showWheel also keeps the last picked province, city and area positions in shared static fields.
 */
package com.pelnetro.wellapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.bean.AreaBean;
import com.pelnetro.wellapp.bean.ButtonBean;
import com.pelnetro.wellapp.dao.AddressDao;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.pelnetro.wellapp.view.pickerview.OptionsPickerView;
import com.pelnetro.wellapp.view.pickerview.adapter.ArrayWheelAdapter;
import com.pelnetro.wellapp.view.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlertBaseHelper {
	/**
	 * Registry of the dialog currently tracked for each activity, keyed by activity.toString().
	 * Because each show method registers its dialog under the activity's key, a second show on the
	 * same activity replaces the first. getAlert and dismissAlert only see the latest dialog.
	 */
	private static HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();

	/**
	 * Closes any dialog already tracked for the activity, then shows an image loaded from the
	 * project server. The dialog is registered before it is shown, so dismissAlert can close it
	 * from anywhere.
	 */
	public static Dialog showImage(final Activity activity,String code) {
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity,
				R.layout.dialog_show_img);
		dialogs.put(activity.toString(), dialog);

		ImageView img = (ImageView) dialog.findViewById(R.id.img);
		// The image URL is the project base URL plus a fixed path and the code with ".png"
		// appended. For code "A1" the request is for base + "/qzgrids/QRCode/A1.png".
		String url = ((MyApplication) activity.getApplicationContext()).getProjectURL() + "/qzgrids/QRCode/" + code + ".png";
		ImageUtil.display(activity,img,url);

		dialog.show();
		return dialog;
	}
	/**
	 * Same layout and URL as showImage, plus a working cancel icon. This method never calls show,
	 * so the caller must show the returned dialog for it to appear, even though it is already
	 * registered for the activity.
	 */
	public static Dialog showImage2(final Activity activity,String code) {
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity,
				R.layout.dialog_show_img);
		dialogs.put(activity.toString(), dialog);

		ImageView img = (ImageView) dialog.findViewById(R.id.img);
		ImageView iv_cancle = (ImageView) dialog.findViewById(R.id.dialog_iv_cancle);

		// Dismissing the dialog directly still clears the map entry, because the dismiss listener
		// installed by createBasicDialog removes it.
		iv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		String url = ((MyApplication) activity.getApplicationContext()).getProjectURL() + "/qzgrids/QRCode/" + code + ".png";
		ImageUtil.display(activity,img,url);

		return dialog;
	}

	/**
	 * Positions of the province, city and area wheels, shared by every showWheel call. They are
	 * set from the caller's indices and then moved by the wheel listeners. Because they are
	 * static, the last values stay readable after the dialog closes.
	 */
	public static  int provicePos;
	public static  int cityPos;
	public static  int areaPos;

	//显示历史记录窗口
	public static Dialog showHistory(final Activity activity,
									 final List<ButtonBean> list,final OnMyClickListener listener) {
		// Shows the given names in a non-scrolling grid. Tapping an item passes that item's name
		// to the listener, and the dialog stays open, so the listener decides whether to close it.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity,
				R.layout.popwindow_for_history);
		dialogs.put(activity.toString(), dialog);

		GridNoScrollView gridNoScrollView = (GridNoScrollView) dialog.findViewById(R.id.grid_view);
		gridNoScrollView.setAdapter(new CommonAdapter<ButtonBean>(activity,list,
				R.layout.gridview_item_popuwindow_text_item) {
			@Override
			public void convert(ViewHolder helper, ButtonBean item) {
				helper.setText(R.id.name,item.getName());
			}
		});
		gridNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes straight into the caller's list, so the list must not
				// change while the dialog is open. The listener must be non-null, because it is
				// called without a check.
				listener.run(list.get(position).getName());
			}
		});
		dialog.show();

		return dialog;
	}


	//提示窗口
	public static Dialog showTip(final Activity activity, String title,
								 String sMessage) {
		// Shows a one-button message using the error layout, with only the message text filled in.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_error);
		dialogs.put(activity.toString(), dialog);

		TextView tv_error = (TextView)dialog.findViewById(R.id.tv_error);
		LinearLayout tv_sure = (LinearLayout) dialog.findViewById(R.id.tv_sure);

		tv_error.setText(sMessage);
		// The confirm area closes through dismissAlert, which also unregisters the dialog for this
		// activity.
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAlert(activity);
			}
		});
		dialog.show();

		return dialog;
	}
	//显示提示信息窗口
	public static Dialog showTipForLong(final Activity activity, String title,
										String sMessage) {
		// Tip layout with a close icon. The content is set only for a non-empty message, so an
		// empty one keeps whatever text the layout defines.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_tip);
		dialogs.put(activity.toString(), dialog);

		TextView content = (TextView) dialog.findViewById(R.id.content);
		ImageView close = (ImageView)dialog.findViewById(R.id.close);
		TextView titleTv = (TextView)dialog.findViewById(R.id.title);

		if (!StringUtil.isEmpty(title)){
			titleTv.setText(getString(activity, R.string.dialog_title_default));
		}
		if (!StringUtil.isEmpty(sMessage)){
			content.setText(sMessage);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAlert(activity);
			}
		});


		dialog.show();

		return dialog;
	}
	//显示签到信息窗口
	public static Dialog showSigninMes(final Activity activity, String jf, String lxts,String lxjfjl,
									   final View.OnClickListener confirmClick, final OnMyClickListener myClickListener) {
		// Shows three text values, each applied only when non-empty, with a confirm button and a
		// close icon.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_signin);
		dialogs.put(activity.toString(), dialog);

		TextView signin_jf = (TextView)dialog.findViewById(R.id.signin_jf);
		TextView signin_lxts = (TextView)dialog.findViewById(R.id.signin_lxts);
		TextView signin_lxjljf = (TextView)dialog.findViewById(R.id.signin_lxjljf);
		ImageView close = (ImageView)dialog.findViewById(R.id.close);
		Button sign_wdjf = (Button) dialog.findViewById(R.id.sign_wdjf);

		if (!StringUtil.isEmpty(jf)){
			signin_jf.setText(jf);
		}
		if (!StringUtil.isEmpty(lxts)){
			signin_lxts.setText(lxts);
		}
		if (!StringUtil.isEmpty(lxjfjl)){
			signin_lxjljf.setText(lxjfjl);
		}
		sign_wdjf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order on confirm: the dialog is dismissed first, then myClickListener gets an
				// empty string, then confirmClick gets the clicked view. Either callback may be
				// null.
				dismissAlert(activity);
				if (myClickListener != null) {
					myClickListener.run("");
				}
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAlert(activity);
			}
		});


		dialog.show();

		return dialog;
	}
	//显示可选择窗口
	public static Dialog showSpinner(final Activity activity, String title,
								   final String[] str,final OnMyClickListener myClickListener) {
		// Offers the given strings in a drop-down. The confirm button reports the chosen index but
		// does not close the dialog, so only the close icon or the callback closes it.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_spinner);
		dialogs.put(activity.toString(), dialog);

		ImageView close = (ImageView)dialog.findViewById(R.id.close);
		TextView titleTv = (TextView)dialog.findViewById(R.id.title);
		final Spinner spinner = (Spinner)dialog.findViewById(R.id.sp);
		Button sure = (Button)dialog.findViewById(R.id.sure);

		// The same black item layout serves both the collapsed view and the drop-down rows.
		ArrayAdapter adapter = new ArrayAdapter(activity,R.layout.simple_spinner_item_black,str);
		adapter.setDropDownViewResource(R.layout.simple_spinner_item_black);//设置样式
		spinner.setAdapter(adapter);//加载适配器
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selected position is sent as a decimal string, so picking the third entry
				// sends "2". myClickListener must be non-null here.
				myClickListener.run(spinner.getSelectedItemPosition() + "");
			}
		});

		if (!StringUtil.isEmpty(title)){
			titleTv.setText(title);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAlert(activity);
			}
		});


		dialog.show();

		return dialog;
	}
	//显示提示信息窗口,加回调
	public static Dialog showTipOnListener(final Activity activity, String title,
								   String sMessage, final OnMyClickListener listener) {
		// Shows the tip layout without a close control and closes it automatically two seconds
		// after showing. The listener runs on every dismissal, whether it comes from the timer or
		// from a later show call.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_tip);
		dialogs.put(activity.toString(), dialog);

		final TextView content = (TextView) dialog.findViewById(R.id.content);
		ImageView close = (ImageView)dialog.findViewById(R.id.close);
		TextView titleTv = (TextView)dialog.findViewById(R.id.title);

		if (!StringUtil.isEmpty(title)){
			titleTv.setText(getString(activity, R.string.dialog_title_default));
		}
		if (!StringUtil.isEmpty(sMessage)){
			content.setText(sMessage);
		}
		// This replaces the dismiss listener set in createBasicDialog. It therefore repeats the
		// same identity-guarded map removal, so a newer dialog registered for the activity is
		// never unregistered by this one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dialogs.get(activity.toString()) == dialog) {
					dialogs.remove(activity.toString());
				}
				if (listener != null) {
					listener.run("");
				}
			}
		});
		// The close icon is hidden, so the click handler below is only reached if the view is made
		// visible elsewhere.
		close.setVisibility(View.GONE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialog.dismiss();
				}catch (Exception e){
				}
			}
		});
		dialog.show();
		// The Handler is bound to the calling thread's looper, so this must be called on a looper
		// thread such as the UI thread. Dismissal errors, for example after the window is gone,
		// are swallowed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					dialog.dismiss();
				}catch (Exception e){
				}
			}
		},2*1000);


		return dialog;
	}
	//显示编辑框窗口
	public static Dialog showEditText(final Activity activity, String title,
									  final View.OnClickListener confirmClick, final OnMyClickListener myClickListener) {
		// Prompts for one line of text. Confirm hands the entered text to myClickListener and then
		// runs confirmClick; cancel only closes the dialog.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_edittext);
		dialogs.put(activity.toString(), dialog);


		TextView dialogTitleName = (TextView) dialog
				.findViewById(R.id.dialog_title_name);
		final EditText dialogContent = (EditText) dialog
				.findViewById(R.id.dialog_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);


		// An empty or missing title falls back to the default dialog title string.
		dialogTitleName
				.setText(StringUtil.isEmpty(title) ? getString(activity,
						R.string.dialog_title_default) : title);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The EditText is read after dismissAlert. Dismissing hides the window but keeps
				// the view's text, so the entered value is still available.
				dismissAlert(activity);
				if (myClickListener != null) {
					myClickListener.run(dialogContent.getText().toString());
				}
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		});

		dialog.show();

		return dialog;
	}

	//显示拨打电话窗口
	public static Dialog showPhoneText(final Activity activity, String phone,
									  final View.OnClickListener confirmClick, final OnMyClickListener myClickListener) {
		// Shows a phone number with call and cancel actions. The call action closes the dialog,
		// then passes the displayed number to myClickListener and then runs confirmClick.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_phonetext);
		dialogs.put(activity.toString(), dialog);


		final TextView tv_phone= (TextView) dialog
				.findViewById(R.id.tv_phone);
		TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView tv_call = (TextView) dialog.findViewById(R.id.tv_call);

		tv_phone.setText(phone);
		tv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
				if (myClickListener != null) {
					// The number comes back from the TextView rather than the argument, so it is
					// the value the user actually saw.
					myClickListener.run(tv_phone.getText().toString());
				}
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		});

		dialog.show();

		return dialog;
	}
	//显示注销窗口
	public static Dialog showLogout(final Activity activity,
									   final View.OnClickListener confirmClick, final OnMyClickListener myClickListener) {
		// Two-action dialog on the logout layout. The confirm action closes it, then passes the
		// text of the layout's tv_phone view to myClickListener, then runs confirmClick.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_logout);
		dialogs.put(activity.toString(), dialog);


		final TextView tv_phone= (TextView) dialog
				.findViewById(R.id.tv_phone);
		TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView tv_call = (TextView) dialog.findViewById(R.id.tv_call);

		tv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
				if (myClickListener != null) {
					myClickListener.run(tv_phone.getText().toString());
				}
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		});

		dialog.show();

		return dialog;
	}
	//显示更新窗口
	public static Dialog showUpdateTipDialog(final Activity activity, String version,
											 String versionMessage,final View.OnClickListener confirmClick, final OnMyClickListener myClickListener) {
		// Shows a version label and its release notes. Accepting closes the dialog, hands the
		// label text to myClickListener and then runs confirmClick.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_updatetip);
		dialogs.put(activity.toString(), dialog);


		final TextView tv_version= (TextView) dialog
				.findViewById(R.id.tv_version);
		final TextView tv_versionmessage = (TextView) dialog
				.findViewById(R.id.tv_versionmessage);
		TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView tv_call = (TextView) dialog.findViewById(R.id.tv_call);

		// The label is a fixed prefix followed by "v" and the version, so version "1.2" displays
		// as the prefix plus "v1.2". That whole string, prefix included, is what myClickListener
		// receives.
		tv_version.setText("版本号：v"+version);
		tv_versionmessage.setText(versionMessage);
		tv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
				if (myClickListener != null) {
					myClickListener.run(tv_version.getText().toString());
				}
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		});

		dialog.show();

		return dialog;
	}
	/**
	 * Single-button error dialog. Its layout and behaviour match showTip, without the unused title
	 * argument.
	 */
	public static  Dialog showErrorText(final Activity activity, String errorText){
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_error);
		dialogs.put(activity.toString(), dialog);


		final TextView tv_error= (TextView) dialog
				.findViewById(R.id.tv_error);
		LinearLayout tv_sure = (LinearLayout) dialog.findViewById(R.id.tv_sure);

		tv_error.setText(errorText);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		});
		dialog.show();

		return dialog;
	}
	public static Dialog showPwTip(final Activity activity, String
			sMessage, final View.OnClickListener confirmClick,final OnMyClickListener myClickListener) {
		// Blocking message that can only be left through its confirm area. After closing,
		// myClickListener gets a single space, then confirmClick runs; either may be null.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_error);
		dialogs.put(activity.toString(), dialog);
		// Non-cancelable, so the back key cannot dismiss it and the confirm handler is the only
		// exit.
		dialog.setCancelable(false);

		TextView tv_error = (TextView)dialog.findViewById(R.id.tv_error);
		LinearLayout tv_sure = (LinearLayout) dialog.findViewById(R.id.tv_sure);

		tv_error.setText(sMessage);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAlert(activity);

				if (myClickListener != null) {
					myClickListener.run(" ");
				}
				if (confirmClick != null) {
					confirmClick.onClick(view);
				}
			}
		});
		dialog.show();

		return dialog;
	}
	public static Dialog showWheel(Activity activity,
								   final OptionsPickerView.OnOptionsSelectListener2 listener, int provinceIndex, int cityIndex, int areaIndex){
		// Shows a three-level province, city and area picker loaded from AddressDao and reports
		// the final choice. It returns null if loading throws MobileException. Only that exception
		// is caught, so indices out of range for the loaded lists propagate to the caller.
		dismissAlert(activity);
		Dialog dialog;
		try {

			// Provinces are the children of parent id 1. Cities are the children of the province
			// at provinceIndex, and areas are the children of the city at cityIndex, so the
			// indices must be valid at each level.
			final ArrayList<AreaBean> provinces = (ArrayList<AreaBean>) AddressDao
					.getInstance(activity).getAreaBeanListByPunid(1);
			 final ArrayList<AreaBean> citys = (ArrayList<AreaBean>) AddressDao
					.getInstance(activity).getAreaBeanListByPunid(provinces.get(provinceIndex).getUnid());
			final ArrayList<AreaBean> areas = (ArrayList<AreaBean>) AddressDao
					.getInstance(activity).getAreaBeanListByPunid(citys.get(cityIndex).getUnid());
			// The shared positions start at the caller's indices and are later moved by the wheel
			// listeners.
			provicePos = provinceIndex;
			cityPos = cityIndex;
			areaPos = areaIndex;

			dialog = createBasicDialog(activity, R.layout.dialog_wheel);
			dialogs.put(activity.toString(), dialog);
			final View vMasker = dialog.findViewById(R.id.vMasker);
			final OptionsPickerView pvOptions = new OptionsPickerView(
					activity);

			// The picker is a separate view from the dialog and is handed the three lists; the
			// wheel listeners refill these same list objects.
			pvOptions.setPicker(provinces, citys, areas, true);
			// A new province selection resets city and area to 0, reloads the cities for that
			// province and the areas for its first city, and swaps fresh adapters into wheels two
			// and three.
			pvOptions.getWheelOptions().setWheelListener_option1(
					new OnItemSelectedListener() {

						@Override
						public void onItemSelected(int index) {
							provicePos = index;
							int opt2Select = 0;
							cityPos = 0;
							areaPos = 0;

							// The lists are cleared and refilled in place rather than replaced.
							// The final selection callback captured these same objects, so it
							// always reads the current contents.
							citys.clear();
							try {
								final ArrayList<AreaBean> cs = (ArrayList<AreaBean>) AddressDao
										.getInstance(activity).getAreaBeanListByPunid(provinces.get(provicePos).getUnid());
								citys.addAll(cs);
								if (citys != null) {
									pvOptions.getWheelOptions().getWv_option2()
											.setAdapter(new ArrayWheelAdapter<AreaBean>(citys));
									pvOptions.getWheelOptions().getWv_option2()
											.setCurrentItem(opt2Select);
								}

								int opt3Select = 0;
								areas.clear();
								try {
									// A province with no cities leaves the area list empty instead
									// of indexing into an empty city list.
									if (!citys.isEmpty()) {
										final ArrayList<AreaBean> as = (ArrayList<AreaBean>) AddressDao
												.getInstance(activity).getAreaBeanListByPunid(citys.get(cityPos).getUnid());
										areas.addAll(as);
									}
									if (areas != null) {
										pvOptions.getWheelOptions().getWv_option3()
												.setAdapter(
														new ArrayWheelAdapter<AreaBean>(areas));
										pvOptions.getWheelOptions().getWv_option3()
												.setCurrentItem(opt3Select);
									}
								} catch (MobileException e) {
									e.printStackTrace();
								}
							} catch (MobileException e) {
								e.printStackTrace();
							}

						}
					});
			// A new city selection resets the area position to 0 and reloads areas for
			// citys[index], using the city list last loaded by the province wheel.
			pvOptions.getWheelOptions().setWheelListener_option2(
					new OnItemSelectedListener() {

						@Override
						public void onItemSelected(int index) {
							cityPos = index;
							areaPos = 0;

							int opt3Select = 0;
							areas.clear();
							try {
								final ArrayList<AreaBean> as = (ArrayList<AreaBean>) AddressDao
										.getInstance(activity).getAreaBeanListByPunid(citys.get(cityPos).getUnid());
								areas.addAll(as);
								if (areas != null) {
									pvOptions.getWheelOptions().getWv_option3()
											.setAdapter(
													new ArrayWheelAdapter<AreaBean>(areas));
									pvOptions.getWheelOptions().getWv_option3()
											.setCurrentItem(opt3Select);
								}
							} catch (MobileException e) {
								e.printStackTrace();
							}

						}
					});
			pvOptions.setTitle("选择城市");
			pvOptions.setCyclic(false, false, false);
			// Starts the wheels at the caller's positions, which are in range because they were
			// just used to load the lists above.
			pvOptions.setSelectOptions(provicePos, cityPos, areaPos);
			// On confirm, the mask view is hidden and the province, city and area names are
			// concatenated, with a missing level contributing an empty string.
			pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
												int options3) {
						vMasker.setVisibility(View.GONE);

						String provinceName = "";
						String cityName = "";
						String areaName = "";
						if (provinces != null && provinces.size() > 0) {
							provinceName = provinces.get(options1).getName();
						}
						if (citys != null && citys.size() > 0) {
							cityName = citys.get(option2).getName();
						}
						if (areas != null && areas.size() > 0) {
							areaName = areas.get(options3).getName();
						}
						// The reported id is from the deepest non-empty level. If a province has
						// cities but the chosen city has no areas, the city's unid is sent as
						// text; with no cities either, the province's unid is sent.
						if (areas != null && areas.size() > 0) {
							listener.onOptionsSelect2(options1, option2,
									options3,
									provinceName + cityName + areaName,
									areas.get(options3).getUnid() + "");
						} else if (citys != null && citys.size() > 0) {
							listener.onOptionsSelect2(options1, option2,
									options3,
									provinceName + cityName + areaName,
									citys.get(option2).getUnid() + "");
						} else {
							listener.onOptionsSelect2(options1, option2,
									options3,
									provinceName + cityName + areaName,
									provinces.get(options1).getUnid() + "");
						}
					}
				});
			// The dialog is shown before the picker view so that the picker appears after it.
			dialog.show();
			pvOptions.show();
		}catch (MobileException e){e.printStackTrace();
		dialog =null;}
		return dialog;
	}
	/**
	 * showConfirm
	 *
	 * @param activiy
	 * @param titleId
	 * @param messageId
	 * @param confirmClick
	 * @return
	 */
	public static Dialog showConfirm(final Activity activiy,
									 int titleId, int messageId, final View.OnClickListener confirmClick) {

		// Resolves both string resources and delegates to the text version, so the same fallbacks
		// apply.
		String title = getString(activiy, titleId);
		String msg = getString(activiy, messageId);

		return showConfirm(activiy, title, msg, confirmClick);
	}

	/**
	 * 带确定和取消的窗口
	 * 
	 * @param activity
	 * @param title
	 * @param sMessage
	 * @param confirmClick
	 * @return Dialog
	 */
	public static Dialog showConfirm(final Activity activity, String title,
									 String sMessage, final View.OnClickListener confirmClick) {
		// Confirm and cancel dialog on the basic layout. Both buttons close it, and only confirm
		// runs a callback, which may be null.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_basic);
		dialogs.put(activity.toString(), dialog);

		TextView dialogTitleName = (TextView) dialog
				.findViewById(R.id.dialog_title_name);
		TextView dialogContent = (TextView) dialog
				.findViewById(R.id.dialog_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

		// A missing title becomes the default title string and a missing message becomes empty
		// text.
		String titleText = StringUtil.isEmpty(title) ? getString(activity, R.string.dialog_title_default) : title;
		String messageText = StringUtil.isEmpty(sMessage) ? "" : sMessage;

		dialogTitleName.setText(titleText);
		dialogContent.setText(messageText);

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		});

		dialog.show();

		return dialog;
	}

	/**
	 * showConfirm
	 *
	 * @param activity
	 * @param titleId
	 * @param messageId
	 * @param confirmTxtId
	 * @param cancelTxtId
	 * @param confirmClick
	 * @param cancelClick
	 * @return
	 */
	public static Dialog showConfirm(final Activity activity,
									 int titleId, int messageId, int confirmTxtId, int cancelTxtId,
									 final View.OnClickListener confirmClick,
									 final View.OnClickListener cancelClick) {
		// Resolves all four string resources and delegates to the text version below.
		String title = getString(activity, titleId);
		String msg = getString(activity, messageId);
		String confirmText = getString(activity, confirmTxtId);
		String cancelText = getString(activity, cancelTxtId);

		return showConfirm(activity, title, msg, confirmText, cancelText,
				confirmClick, cancelClick);
	}

	/**
	 * 带确定和取消的窗口
	 * 
	 * @param confirmText
	 * @param cancelText
	 * @param confirmClick
	 * @param cancelClick
	 * @return
	 */
	public static Dialog showConfirm(final Activity activity, String title,
									 String sMessage, String confirmText, String cancelText,
									 final View.OnClickListener confirmClick,
									 final View.OnClickListener cancelClick) {
		// Confirm and cancel dialog on the tip-message layout with custom button labels and a
		// callback for each button.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_tipmessage);
		// Touches outside the window do not close it, so one of the two buttons must be used.
		dialog.setCanceledOnTouchOutside(false);
		dialogs.put(activity.toString(), dialog);

		TextView dialogContent = (TextView) dialog
				.findViewById(R.id.tv_message);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView cancleBtn = (TextView)dialog.findViewById(R.id.tv_cancel);

		String titleText = StringUtil.isEmpty(title) ? getString(activity,
				R.string.dialog_title_default) : title;
		String messageText = StringUtil.isEmpty(sMessage) ? "" : sMessage;
		// An empty label falls back to the standard confirm or cancel string resource.
		String coTxt = StringUtil.isEmpty(confirmText) ? getString(
				activity, R.string.btn_sure) : confirmText;
		String concelTxt = StringUtil.isEmpty(cancelText) ? getString(
				activity, R.string.btn_cancle) : cancelText;

		dialogContent.setText(messageText);
		sureBtn.setVisibility(View.VISIBLE);
		cancleBtn.setVisibility(View.VISIBLE);
		sureBtn.setText(coTxt);
		cancleBtn.setText(concelTxt);

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismissAlert(activity);
				if (confirmClick != null) {
					confirmClick.onClick(v);
				}
			}
		});

		// Cancel also closes before its callback, and the callback is skipped when null.
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
				if (cancelClick != null) {
					cancelClick.onClick(v);
				}
			}
		});

		dialog.show();

		return dialog;
	}

	/**
	 * 显示确认框。
	 * 
	 * @param activity
	 * @param sMessage
	 *            信息内容。
	 */
	public static Dialog showMessage(final Activity activity, String sMessage) {
		// Delegates with no listener, so confirm only closes the dialog.
		return showMessage(activity, sMessage, null);
	}

	/**
	 * 显示确认框。
	 * 
	 * @param activity
	 * @param sMessage
	 *            信息内容。
	 * @param listener
	 *            确定按钮事件。
	 */
	public static Dialog showMessage(final Activity activity, String sMessage,
									 final View.OnClickListener listener) {
		// Basic layout with the default title and a single confirm button.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_basic);
		dialogs.put(activity.toString(), dialog);

		TextView dialogTitleName = (TextView) dialog
				.findViewById(R.id.dialog_title_name);
		TextView dialogContent = (TextView) dialog
				.findViewById(R.id.dialog_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

		String title = getString(activity, R.string.dialog_title_default);
		String messageText = StringUtil.isEmpty(sMessage) ? "" : sMessage;
		String confirmText = getString(activity, R.string.btn_sure);

		dialogTitleName.setText(title);
		dialogContent.setText(messageText);
		sureBtn.setText(confirmText);
		// Hiding the cancel button leaves confirm as the only button in the layout.
		cancleBtn.setVisibility(View.GONE);

		// Both branches close the dialog first; the listener, when present, then receives the
		// clicked view.
		if (listener == null) {
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlert(activity);
				}
			});
		} else {
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlert(activity);
					listener.onClick(v);
				}
			});
		}

		dialog.show();

		return dialog;
	}

	/**
	 * 显示确认框。
	 * 
	 * @param activity
	 * @param msgId
	 *            信息内容的资源Id。
	 * @param listener
	 *            确定按钮事件。
	 */
	public static Dialog showMessage(final Activity activity, int msgId,
									 final View.OnClickListener listener) {
		// Resolves the message resource and delegates to the text version with the same listener.
		String msg = getString(activity, msgId);

		return showMessage(activity, msg, listener);
	}

	/**
	 * 显示确认框。
	 * 
	 * @param activity
	 * @param title
	 * @param sMessage
	 * @param listener
	 */
	public static Dialog showMessage(final Activity activity, String title,
									 String sMessage, final View.OnClickListener listener) {
		// Like the message-only version, but with a caller title that falls back to the default
		// when empty.
		dismissAlert(activity);

		final Dialog dialog = createBasicDialog(activity, R.layout.dialog_basic);
		dialogs.put(activity.toString(), dialog);

		TextView dialogTitleName = (TextView) dialog
				.findViewById(R.id.dialog_title_name);
		TextView dialogContent = (TextView) dialog
				.findViewById(R.id.dialog_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
		Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

		String titleText = StringUtil.isEmpty(title) ? getString(activity,
				R.string.dialog_title_default) : title;
		String messageText = StringUtil.isEmpty(sMessage) ? "" : sMessage;

		dialogTitleName.setText(titleText);
		dialogContent.setText(messageText);

		String confirmText = getString(activity, R.string.btn_sure);
		sureBtn.setText(confirmText);

		cancleBtn.setVisibility(View.GONE);

		if (listener == null) {
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlert(activity);
				}
			});
		} else {
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlert(activity);
					listener.onClick(v);
				}
			});
		}
		// Any failure while showing is printed and swallowed. The dialog is still registered and
		// returned, so getAlert sees it even though it may not be visible.
		try {
			dialog.show();
		}catch (Throwable e){
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 显示确认框。
	 * 
	 * @param activity
	 * @param titleId
	 *            标题的资源Id。
	 * @param msgId
	 *            消息内容的资源Id。
	 * @param listener
	 *            确定按钮事件。
	 */
	public static Dialog showMessage(final Activity activity, int titleId,
									 int msgId, final View.OnClickListener listener) {
		// Resolves the title and message resources and delegates to the title-and-message version.
		String title = getString(activity, titleId);
		String msg = getString(activity, msgId);

		return showMessage(activity, title, msg, listener);
	}

	/**
	 * Unregisters and closes the activity's current dialog. It is safe to call with nothing
	 * registered, and any exception during dismissal is swallowed.
	 */
	public static void dismissAlert(final Activity activity) {
		try {
			// Removing the entry before dismissing means the dismiss listener's identity check
			// fails, so this entry is not removed a second time. A new dialog registered right
			// afterwards is left intact.
			Dialog dialog = dialogs.remove(activity.toString());
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the dialog currently registered for the activity, or null if none is registered or
	 * the last one was dismissed.
	 */
	public static Dialog getAlert(final Activity activity) {
		Dialog dialog = dialogs.get(activity.toString());
		return dialog;
	}

	/**
	 * 创建Alert
	 * 
	 * @param activity
	 * @param layoutId
	 * @return Dialog
	 */
	private static Dialog createBasicDialog(Context activity, int layoutId) {
		// Creates a dialog with the shared basic style and the given layout. It installs a dismiss
		// listener that keeps the registry in step when a dialog closes by any route.
		Dialog dialog = new Dialog(activity, R.style.dialog_basic);
		dialog.setContentView(layoutId);
		// The key is taken from the Context passed in. Callers pass the activity, so it matches
		// the key used by dialogs.put and dismissAlert.
		final String key = activity.toString();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The entry is removed only if it is still this dialog. A newer dialog registered
				// for the same activity is not dropped when an older one finishes closing.
				if (dialogs.get(key) == dialog) {
					dialogs.remove(key);
				}
			}
		});

		return dialog;
	}

	/**
	 * 获取字符串
	 * 
	 * @param activity
	 * @param rid
	 * @return String
	 */
	public static String getString(Activity activity, int rid) {
		// Looks up the string resource through the activity's resources.
		return activity.getResources().getString(rid);
	}
}
