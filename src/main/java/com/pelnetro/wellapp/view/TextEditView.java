/*
 * A composite form row that pairs a label with an EditText. Driven by XML attributes, it can
 * attach live checks for identity numbers (through IdcardValidator) or email addresses, plus a
 * required-field marker. The attribute constructor sets the text, hint, error text, input mode,
 * sizes and colour. It then adds one TextWatcher per enabled rule, and each watcher shows or hides
 * the shared error row and the bt_view marker as the user types. Callers read and write the value
 * with getEditContent and setEditContent. They can register an SfzListener that fires when an
 * identity number reaches 15 or 18 characters, and can switch editing off and on with setEditState
 * and setCanEdit.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.DzDetailActivity;
import com.pelnetro.wellapp.utils.IdcardValidator;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.UserDataCheckUtil;

public class TextEditView extends RelativeLayout {
	private TextView tv_name;
	private EditText ed_content;
	private ImageView iv_clear;
	private LinearLayout bt_view;
	private TextView tv_bt;
	private TextView tv_error;
	private LinearLayout error;
	/**
	 * Value of styleable index 3. It picks which watcher the constructor installs, and showError
	 * reads it too.
	 */
	private String input_type;
	private Context context;
	/**
	 * Styleable index 4, where "1" marks the field as required. The attribute constructor
	 * overwrites the "0" default, with null when the attribute is absent.
	 */
	private String type = "0";
	private SfzListener sfzListener;
	/**
	 * Text colour from styleable index 10, restored by the watchers when input becomes valid. The
	 * watchers read it at edit time, so assigning it after they are added is enough.
	 */
	private int ed_color;

	/**
	 * Called when an identity-number field reaches 15 or 18 characters, whether or not the value
	 * passes validation.
	 */
	public interface SfzListener {
		void run();
	}

	public TextEditView(Context context) {
		super(context);
		init(context);
	}

	public TextEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TextEditView);
		// Styleable indices are read by position: 0 label, 1 initial text, 2 hint, 3 input type, 4
		// required flag, 5 error text, 6 to 10 margins, sizes and colour, 11 editability.
		String ed_contentValue = typedArray.getString(1);
		if (ed_contentValue != null) {
			ed_content.setText(ed_contentValue);
		}

		String ed_hintValue = typedArray.getString(2);
		if (ed_hintValue != null) {
			ed_content.setHint(ed_hintValue);
		}

		String tv_contentValue = typedArray.getString(0);
		if (tv_contentValue != null) {
			tv_name.setText(tv_contentValue);
		}
		
		String errorValue = typedArray.getString(5);
		if(errorValue!=null){
			tv_error.setText(errorValue);
		}else{
			// Fallback error text, used when attribute 5 is not set.
			tv_error.setText("此项为必填");
		}

		input_type = typedArray.getString(3);
		// "numberic" replaces any custom error text from index 5 and limits input to decimal
		// numbers. No watcher is added for it.
		if (input_type != null && input_type.equals("numberic")) {
			tv_error.setText("请填写数字");
			ed_content.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}else if("sfzh".equals(input_type)){
			// A non-empty invalid value shows the error and valid input hides it. Empty input
			// counts as valid, so clearing the field shows the marker instead of an error.
			ed_content.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					if (input_type != null && input_type.equals("sfzh")) {
						if (!s.toString().equals("") && !IdcardValidator.isValidatedAllIdcard(s.toString())) {
							showError();
						} else {
							ed_content.setTextColor(ed_color);
							dismissError();
						}
					}
					// The length check ignores validity. Typing the 18th character of an invalid
					// number shows the error and still calls the listener.
					if (s.toString().length() == 15 || s.toString().length() == 18) {
						if (sfzListener!=null) {
							sfzListener.run();
						}
					}
					if(s.toString().length()==0) {
						bt_view.setVisibility(View.VISIBLE);
					}else {
						bt_view.setVisibility(View.GONE);
					}
				}
			});
		}else if("sfzhnobt".equals(input_type)){
			// This watcher sets the error row visible directly because showError ignores this
			// input type. It only ever hides the marker, when the text becomes empty.
			ed_content.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					if (input_type != null && input_type.equals("sfzhnobt")) {
						if (!s.toString().equals("") && !IdcardValidator.isValidatedAllIdcard(s.toString())) {
							error.setVisibility(View.VISIBLE);
						} else {
							ed_content.setTextColor(ed_color);
							dismissError();
						}
					}
					if (s.toString().length() == 15 || s.toString().length() == 18) {
						if (sfzListener!=null) {
							sfzListener.run();
						}
					}
					if(s.toString().length()==0) {
						bt_view.setVisibility(View.GONE);
					}
				}
			});
		}else if("sfzhnotbt".equals(input_type)){
			// Handles errors like the sfzhnobt watcher but toggles the marker like sfzh: visible
			// when empty, hidden otherwise.
			ed_content.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					if (input_type != null && input_type.equals("sfzhnotbt")) {
						if (!s.toString().equals("") && !IdcardValidator.isValidatedAllIdcard(s.toString())) {
							error.setVisibility(View.VISIBLE);
						} else {
							ed_content.setTextColor(ed_color);
							dismissError();
						}
					}
					if (s.toString().length() == 15 || s.toString().length() == 18) {
						if (sfzListener!=null) {
							sfzListener.run();
						}
					}
					if(s.toString().length()==0) {
						bt_view.setVisibility(View.VISIBLE);
					}else {
						bt_view.setVisibility(View.GONE);
					}
				}
			});
		}else if ("yxdz".equals(input_type)) {
			// Email check through UserDataCheckUtil. Empty input is accepted and hides the error.
			ed_content.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (input_type != null && input_type.equals("yxdz")) {
						if (!s.toString().equals("") && !UserDataCheckUtil.checkEmail(s.toString())) {
							showError();
						} else {
							ed_content.setTextColor(ed_color);
							dismissError();
						}
					}
				}
			});
		}
		
		type = typedArray.getString(4);
		if (type != null) {
			// For required fields this watcher runs in addition to any input-type watcher above,
			// so both react to the same edit.
			if (type.equals("1")) {
				bt_view.setVisibility(View.VISIBLE);
				ed_content.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Required-field rule: the error row and the marker are visible only while
						// the text is empty.
						if (s.toString().length()>0) {
							error.setVisibility(View.GONE);
							bt_view.setVisibility(View.GONE);
						}else {
							error.setVisibility(View.VISIBLE);
							bt_view.setVisibility(View.VISIBLE);
						}
						// For sfzh this can undo the step above. With empty text the error row was
						// just shown, then the empty string takes the dismissError branch and
						// hides it, leaving only the marker visible.
						if (input_type != null && input_type.equals("sfzh")) {
							if (!s.toString().equals("") && !IdcardValidator.isValidatedAllIdcard(s.toString())) {
								showError();
							} else {
								dismissError();
							}
							if (s.toString().length() == 15 || s.toString().length() == 18) {
								if (sfzListener!=null) {
									sfzListener.run();
								}
							}
							if(s.toString().length()==0) {
								bt_view.setVisibility(View.VISIBLE);
							}else {
								bt_view.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		}

		// Index 11 defaults to true. False makes the field read-only through setEditState.
		boolean canEdit = typedArray.getBoolean(11, true);
		if (!canEdit) {
			setEditState();
		}
		
		if (typedArray.hasValue(6)) {
			RelativeLayout.LayoutParams layoutParams = (LayoutParams) tv_name.getLayoutParams();
			// Index 6 is in dp and converted to pixels, then copied to all four label margins. For
			// example, 10 becomes 10 times the density in px on every side.
			layoutParams.leftMargin = SystemUtil.dip2px(context, typedArray.getInteger(6, layoutParams.leftMargin));
			layoutParams.topMargin = layoutParams.leftMargin;
			layoutParams.bottomMargin = layoutParams.leftMargin;
			layoutParams.rightMargin = layoutParams.leftMargin;
			tv_name.setLayoutParams(layoutParams);
		}
		tv_name.setTextSize((float)typedArray.getInteger(7, 14));
		
		if (typedArray.hasValue(8)) {
			RelativeLayout.LayoutParams ed_layoutParams = (LayoutParams) ed_content.getLayoutParams();
			// Index 8 is used as given, with no dip2px conversion, and is copied to all four
			// margins of the edit box.
			ed_layoutParams.leftMargin = typedArray.getInteger(8, ed_layoutParams.leftMargin);
			ed_layoutParams.topMargin = ed_layoutParams.leftMargin;
			ed_layoutParams.bottomMargin = ed_layoutParams.leftMargin;
			ed_layoutParams.rightMargin = ed_layoutParams.leftMargin;
			ed_content.setLayoutParams(ed_layoutParams);
		}
		
		ed_content.setTextSize((float)typedArray.getInteger(9, 14));
		ed_color = typedArray.getColor(10, Color.BLACK);
		ed_content.setTextColor(ed_color);
		
		// Must stay after the last typedArray read, since the array is returned to the system
		// here.
		typedArray.recycle();
	}

	public String getInput_type() {
		return input_type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Only hides the row. It does nothing when the row is already gone.
	 */
	public void dismissError() {
		if (error.getVisibility() == View.VISIBLE) {
			error.setVisibility(View.GONE);
		}
	}

	public EditText getEditText() {
		return ed_content;
	}
	
	public void setSfzListener(SfzListener sfzListener) {
		this.sfzListener = sfzListener;
	}
	
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.text_edit, this, true);
		tv_name = (TextView) findViewById(R.id.tv_simpel_name);
		ed_content = (EditText) findViewById(R.id.tv_simpel_content);
		iv_clear = (ImageView) findViewById(R.id.clear);
		bt_view = (LinearLayout) findViewById(R.id.mt_line);
		tv_bt = (TextView) findViewById(R.id.iv_simpel_img);
		tv_error = (TextView) findViewById(R.id.error_tv);
		error = (LinearLayout) findViewById(R.id.error_message);
		// Hides the arrow and left-aligns the text when the host is a DzDetailActivity.
		if (context instanceof DzDetailActivity) {
			findViewById(R.id.head_arrow).setVisibility(View.GONE);
			ed_content.setGravity(Gravity.LEFT);
		}
	}

	public void showError() {
		// Shows the error only for required fields or the numberic, sfzh and yxdz types. For any
		// other field, including sfzhnobt and sfzhnotbt, it does nothing.
		if ("1".equals(type) || "numberic".equals(input_type) || "sfzh".equals(input_type) || "yxdz".equals(input_type)) {
			error.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Changes only the message; it does not change visibility.
	 */
	public void setError(String error) {
		tv_error.setText(error);
	}

	public String getEditContent() {
		return ed_content.getText().toString();
	}
	
	public void setEditContent(String msg) {
		ed_content.setText(msg);
	}
	
	public String getTitle() {
		// Strips every whitespace character, so a label "A B" returns "AB".
		return tv_name.getText().toString().replaceAll("\\s", "");
	}

	/**
	 * Removing focusability blocks keyboard input. setCanEdit restores it, and both set the same
	 * white background.
	 */
	public void setEditState() {
		ed_content.setFocusable(false);
		ed_content.setFocusableInTouchMode(false);
		ed_content.setBackgroundResource(R.color.white);
		setLongClickable(false);
	}
	
	public void setCanEdit() {
		ed_content.setFocusable(true);
		ed_content.setFocusableInTouchMode(true);
		ed_content.setBackgroundResource(R.color.white);
		setLongClickable(true);
	}
	
}
