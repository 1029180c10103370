/*
 * Builds an edit dialog whose title, prefilled text and two buttons come from a Builder. The
 * setters only store values; create() inflates the layout, fills it and wires each button to its
 * listener with BUTTON_POSITIVE or BUTTON_NEGATIVE. Clicks do not dismiss the dialog, so listeners
 * call dismiss themselves and read the typed text back through getContent.
 */
package com.pelnetro.wellapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;

/**
 * 编辑对话框：标题、可改写的内容、确认与取消按钮（按钮不自动关闭对话框）
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.dialog_basic);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Points at the edit field of the dialog made by the latest create(); null until then.
		 */
		private EditText content;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/** 最近创建的对话框里输入的内容 */
		public String getContent() {
			// Call only after create(), since content is set there; with several dialogs from one
			// Builder this reads the newest one.
			return content.getText().toString();
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dialog_edittext);
			((TextView) dialog.findViewById(R.id.dialog_title_name)).setText(title);
			content = (EditText) dialog.findViewById(R.id.dialog_content);
			content.setText(message);
			// Both button setters must be called before create(), because each click calls its
			// listener directly.
			button(dialog, R.id.dialog_btn_sure, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.dialog_btn_cancle, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private static void button(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the dialog and the which code so one listener can tell the two
					// buttons apart.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
