/*
 * Keeps one centered loading dialog per Activity and shows an image loaded through ImageUtil in
 * place of the rotating spinner that LoadingDialog uses. getDialog builds the dialog on first
 * request and caches it in dialogMap. show, dismiss and cancel swallow window errors, and dismiss
 * drops the cache entry. The static loadingDialog field is shared by every instance, and
 * onWindowFocusChanged reads it.
 */
package com.pelnetro.wellapp.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;

import java.util.HashMap;

public class GifLoadingDialog extends LoadingDialog {

	/**
	 * Holds the last dialog handed out by getDialog; a failed show, dismiss or cancel sets it back
	 * to null.
	 */
	private static GifLoadingDialog loadingDialog = null;
	private static HashMap<Activity, GifLoadingDialog> dialogMap = new HashMap<Activity, GifLoadingDialog>();
	private ImageView imageView;

	public GifLoadingDialog(Context context) {
		super(context);
	}

	public GifLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static GifLoadingDialog getDialog(Activity actvitiy) {
		loadingDialog = dialogMap.get(actvitiy);
		if (loadingDialog == null) {
			loadingDialog = new GifLoadingDialog(actvitiy,
					R.style.loading_dialog);
			loadingDialog.setContentView(R.layout.gif_loading_dialog);
			loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialogMap.put(actvitiy, loadingDialog);
		}
		return loadingDialog;
	}

	/**
	 * 
	 * @description 使用自定义布局的DIALOG
	 * @param actvitiy
	 * @param layoutId 布局资源ID
	 */
	public static GifLoadingDialog getDialog(Activity actvitiy, int layoutId) {
		loadingDialog = dialogMap.get(actvitiy);
		if (loadingDialog == null) {
			loadingDialog = new GifLoadingDialog(actvitiy,
					R.style.loading_dialog);
			loadingDialog.setContentView(layoutId);
			loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialogMap.put(actvitiy, loadingDialog);
		}
		return loadingDialog;
	}


	@Override
	public GifLoadingDialog setMessage(String strMessage) {
		// Ignores the text and returns this, so calls chained from LoadingDialog code still
		// compile and run with no effect.
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Looks the image up in the static loadingDialog, the dialog most recently returned by
		// getDialog, and keeps the view after the first successful find.
		if(loadingDialog!=null){
			if(imageView==null){
			imageView=(ImageView)loadingDialog.findViewById(R.id.loading_img);
			}
			if(imageView!=null){
				ImageUtil.display(imageView.getContext(), imageView, R.drawable.list_load);
			}
		}
	}

	@Override
	public void show() {
		try{
			super.show();
		}catch(Exception e){
			loadingDialog=null;
		}

	}

	@Override
	public void dismiss() {
		// Removes the first entry whose value is this dialog, so the next getDialog for that
		// Activity builds a new one; cancel reaches this too, because Dialog.cancel calls dismiss.
		dialogMap.values().remove(this);
		try{
			super.dismiss();
			loadingDialog=null;
		}catch(Exception e){
			loadingDialog=null;
		}
	}

	@Override
	public void cancel() {
		try{
			super.cancel();
			loadingDialog=null;
		}catch(Exception e){
			loadingDialog=null;
		}
	}
}
