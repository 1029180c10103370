/*
 * Shows a centered loading dialog with a spinning image and an optional message, cached one per
 * Activity. getDialog builds the dialog on first request, stores it under the Activity's toString
 * key and registers a dismiss listener that removes the key, so the cache only holds dialogs not
 * yet dismissed. dismissDialog closes an Activity's cached dialog if it is showing. show, dismiss
 * and cancel print window errors instead of throwing them.
 */
package com.pelnetro.wellapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

import java.util.HashMap;

public class LoadingDialog extends Dialog {

	
	/**
	 * Keyed by the Activity's toString() text; a second getDialog call under the same key returns
	 * the cached dialog and ignores any different layoutId.
	 */
	private static HashMap<String,LoadingDialog> dialogMap=new HashMap<String, LoadingDialog>();
	
	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog getDialog(Activity actvitiy) {
		final String indicator= actvitiy.toString();
		LoadingDialog loadingDialog=dialogMap.get(indicator);
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(actvitiy, R.style.loading_dialog);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			// Dropping the entry on dismiss makes the next getDialog for this Activity build a new
			// dialog instead of returning a dismissed one.
			loadingDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(dialogMap.containsKey(indicator)){
						dialogMap.remove(indicator);
					}
				}
			});
			dialogMap.put(indicator, loadingDialog);
		}
		return loadingDialog;
	}


	/**
	 *
	 * @description 使用自定义布局的DIALOG
	 * @param actvitiy
	 * @param layoutId 布局资源ID
	 */
	public static LoadingDialog getDialog(Activity actvitiy, int layoutId) {
		final String indicator= actvitiy.toString();
		LoadingDialog loadingDialog=dialogMap.get(indicator);
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(actvitiy, R.style.loading_dialog);
			loadingDialog.setContentView(layoutId);
			loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			loadingDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(dialogMap.containsKey(indicator)){
						dialogMap.remove(indicator);
					}
				}
			});
			dialogMap.put(indicator, loadingDialog);
		}
		return loadingDialog;
	}


	public static void dismissDialog(Activity activity){
		String indicator=activity.toString();
		LoadingDialog loadingDialog=dialogMap.get(indicator);
		// A cached dialog that is not showing is left as it is and stays in the map.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loading_img);
		if (imageView != null) {
			// Spins the image from 0 to 720 degrees about its centre in 1000 ms and repeats
			// forever, which is two turns per second; it restarts on every focus change, whether
			// focus is gained or lost.
			Animation mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setInterpolator(new LinearInterpolator());
			mRotateAnimation.setDuration(1000);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
			imageView.startAnimation(mRotateAnimation);
		}
	}

	public LoadingDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.loading_text);
		// If the content layout has no loading_text view, the message is dropped and the dialog is
		// still returned for chaining.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return this;
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
            e.printStackTrace();
		}

	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		try {
			super.cancel();
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
}
