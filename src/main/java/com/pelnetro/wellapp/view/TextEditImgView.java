/*
 * Builds a form row from an inflated layout holding a title, an edit field, a side image and a
 * clear button, with its behaviour chosen by a type string read from XML attributes or set in
 * code. Type "date" or "time" makes the field read-only and opens dialog pickers, whose callbacks
 * on this view write the text back. The "wheel_" types open a wheel picker seeded from the field's
 * current text. "sfzh" checks each edit with IdcardValidator and keeps canUp in step with the
 * result. The clear button follows focus and text through setFocusEnable and setVisible, gated by
 * clearShow, and init must run first because every other method uses the views it looks up.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.IdcardValidator;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.TimeExchange;
import com.pelnetro.wellapp.utils.TimeUitls;
import com.pelnetro.wellapp.utils.timepick.date.DatePickerDialog;
import com.pelnetro.wellapp.utils.timepick.time.RadialPickerLayout;
import com.pelnetro.wellapp.utils.timepick.time.TimePickerDialog;
import com.pelnetro.wellapp.view.pickerview.TimePickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TextEditImgView extends RelativeLayout implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private ImageView imageView;
    private TextView title;
    private EditText editText;
    /**
     * When false, setVisible does nothing, so the clear button keeps whatever visibility it
     * already has.
     */
    private boolean clearShow = true;
    /**
     * Taken from the XML attributes; when present, the constructor shows the side image, and
     * nothing else here reads it.
     */
    private CharSequence showText;
    private ImageView clear;
    RelativeLayout rl_whole;
    public final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Shared placement for the clear button (right-aligned, vertically centred); the "sfzh"
     * watcher changes its right margin and applies it again.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Selects the behaviour; initDate, initTime, initWheelDate and the "sfzh" watcher all return
     * early or do nothing while it is null.
     */
    private String type;
    /**
     * Cleared when "sfzh" validation fails and set again on valid or empty input; read back
     * through isCanUp.
     */
    private boolean canUp = true;
    private Context context;
    private TimePickerView pvTime;
    /**
     * Inflates into this view with attachToRoot true, so the findViewById calls below search the
     * inflated children, and it leaves the clear button wired to focus before any type is known.
     */
    private void init(Context context) {
        this.context = context;
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        LayoutInflater.from(context).inflate(R.layout.text_edit_img, this, true);
        title = (TextView) findViewById(R.id.tv_simpel_name);
        editText = (EditText) findViewById(R.id.tv_simpel_content);
        clear = (ImageView) findViewById(R.id.clear);
        imageView = (ImageView) findViewById(R.id.iv_simpel_img);
        rl_whole = (RelativeLayout) findViewById(R.id.rl_text);
        // 默认监听焦点
        setFocusEnable(true);
    }

    //隐藏清除按钮
    public void setClearShow(boolean clearShow) {
        this.clearShow = clearShow;
    }

    /**
     * Seeds both dialogs with the current calendar values; they must exist before a "date" or
     * "time" click handler runs, because those handlers show them without a null check.
     */
    private void initPickerDialogs() {
        Calendar c = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(TextEditImgView.this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), false);
        timePickerDialog = TimePickerDialog.newInstance(
                TextEditImgView.this, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), false, false);
    }

    /**
     * Code-only construction: type stays null, so none of the picker paths is set up unless
     * setType is followed by a call to initDate, initTime or initWheelDate.
     */
    public TextEditImgView(Context context) {
        super(context);
        init(context);
        initPickerDialogs();
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public boolean isCanUp() {
        return canUp;
    }

    public void setCanUp(boolean canUp) {
        this.canUp = canUp;
    }

    public CharSequence getShowText() {
        return showText;
    }

    public void setShowText(CharSequence showText) {
        this.showText = showText;
    }

    public TextEditImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);
        CharSequence charSequence = a.getText(0);
        // Type is read before initDate, initTime and initWheelDate run further down, since each of
        // them does nothing while type is null.
        type = (String) a.getText(3);
        if (charSequence != null) {
            title.setText(charSequence);
        }
        //获取原显示
        showText = a.getText(4);
        String textType = (String) a.getText(21);
        if (textType != null) {
            if (textType.equals("white")) {
                editText.setBackgroundResource(R.color.white);
                // The "white" style also makes the field non-focusable, sets the "请选择" hint and
                // turns long-click off.
                setEditState();
            }
        }

        // The attribute must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException while the view is inflated; the filter replaces any filters
        // already on the field.
        String editText_max_leight = (String) a.getText(27);
        if (editText_max_leight != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    Integer.parseInt(editText_max_leight))});
        }

        if (showText != null) {
            imageView.setVisibility(VISIBLE);
        }
        charSequence = a.getText(1);
        if (charSequence != null) {
            editText.setHint(charSequence);
        }
        String middleInputType = (String) a.getText(6);
        if (middleInputType != null) {
            if (middleInputType.equals("numberic")) {
                // Integer.parseInt("2") yields 2, the value of InputType.TYPE_CLASS_NUMBER, which
                // brings up the numeric keyboard.
                setInputType(Integer.parseInt("2"));
            }
        }

        // Falls back to 120 pixels when the attribute is absent; together with three lines and the
        // ems limit below, this bounds the title area.
        int width = a.getDimensionPixelOffset(7, 120);
        title.setWidth(width);
        //自动换行
        title.setMaxLines(3);
        int maxEms = a.getInteger(10, 3);
        title.setMaxEms(maxEms);
        // Recycled only after the last attribute read; the TypedArray must not be used after this
        // point.
        a.recycle();


        // Order matters: the dialogs are built before initDate and initTime wire click handlers
        // that show them, and type is already set so those init calls can take effect.
        initPickerDialogs();
        //时间控件
        initDate();
        initTime();
        //时间选择器
        initWheelDate();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only "sfzh" is handled here; all other types pass through untouched.
                if (type == null) {
                    return;
                }
                if (type.equals("sfzh")) {
                    // Empty text counts as valid, so clearing the field restores canUp to true and
                    // the 30-pixel margin.
                    if (!s.toString().equals("") && !IdcardValidator.isValidatedAllIdcard(s.toString())) {
                        editText.setError("身份证号码错误");
                        if (layoutParams != null) {
                            // The wider margin of 60 pixels moves the clear button left,
                            // presumably to leave room for the error icon that setError shows at
                            // the right of the field.
                            layoutParams.rightMargin = 60;
                            clear.setLayoutParams(layoutParams);
                        }
                        canUp = false;

                    } else {
                        if (layoutParams != null) {
                            layoutParams.rightMargin = 30;
                            clear.setLayoutParams(layoutParams);
                        }
                        canUp = true;
                    }
                }
            }
        });
    }
    /**
     * 时间选择器初始化
     */
    public void initWheelDate() {
        if (type == null) {
            return;
        }
        if (type.equals("wheel_all") || type.equals("wheel_all_s") || type.equals("wheel_ymd") || type.equals("wheel_ym") || type.equals("wheel_mdhm") ||
                type.equals("wheel_hm")) {
            editText.setHint("请选择");
            // Turning focus off keeps the keyboard away, so the only way to change the value is
            // the click handler below.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            setLongClickable(false);
            Drawable right = context.getResources().getDrawable(R.drawable.lcj);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            // setCompoundDrawables uses the bounds set just above; without setBounds the drawable
            // would draw with zero size.
            editText.setCompoundDrawables(null, null, right, null);
            if (type.equals("wheel_all")) {
                editText.setText(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm"));
                pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
            } else if (type.equals("wheel_all_s")) {
                editText.setText(TimeUitls.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
            } else if (type.equals("wheel_ymd")) {
                editText.setText(TimeUitls.getCurrentTime("yyyy-MM-dd"));
                pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
            } else if (type.equals("wheel_ym")) {
                editText.setText(TimeUitls.getCurrentTime("yyyy-MM"));
                pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH);
            } else if (type.equals("wheel_mdhm")) {
                editText.setText(TimeUitls.getCurrentTime("MM-dd HH:mm"));
                pvTime = new TimePickerView(context, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
            } else if (type.equals("wheel_hm")) {
                editText.setText(TimeUitls.getCurrentTime("HH:mm"));
                pvTime = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);
            }
            editText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Empty text seeds the picker with now; otherwise the text is parsed with the
                    // type's pattern, and a ParseException, e.g. from hand-set text in another
                    // format, also falls back to now.
                    if (StringUtil.isEmpty(editText.getText().toString())) {
                        //无 时间
                        pvTime.setTime(new Date());
                    } else {
                        //有时间
                        try {
                            if (type.equals("wheel_all")) {
                                pvTime.setTime(TimeExchange.StringToDate(editText.getText().toString(), "yyyy-MM-dd HH:mm"));
                            } else if (type.equals("wheel_all_s")) {
                                pvTime.setTime(TimeExchange.StringToDate(editText.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
                            } else if (type.equals("wheel_ymd")) {
                                pvTime.setTime(TimeExchange.StringToDate(editText.getText().toString(), "yyyy-MM-dd"));
                            } else if (type.equals("wheel_ym")) {
                                pvTime.setTime(TimeExchange.StringToDate(editText.getText().toString(), "yyyy-MM"));
                            } else if (type.equals("wheel_mdhm")) {
                                pvTime.setTime(TimeExchange.StringToDate(editText.getText().toString(), "MM-dd HH:mm"));
                            } else if (type.equals("wheel_hm")) {
                                pvTime.setTime(TimeExchange.StringToDate(editText.getText().toString(), "HH:mm"));
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                            //解析错误
                            pvTime.setTime(new Date());

                        }
                    }
                    pvTime.setCyclic(false);
                    pvTime.setCancelable(true);
                    // The listener is set again on every click; it formats the picked Date with
                    // the same per-type pattern used to seed the picker, so a value survives the
                    // round trip.
                    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            if (type.equals("wheel_all")) {
                                editText.setText(TimeExchange.DateToString(date, "yyyy-MM-dd HH:mm"));
                            } else if (type.equals("wheel_all_s")) {
                                editText.setText(TimeExchange.DateToString(date, "yyyy-MM-dd HH:mm:ss"));
                            } else if (type.equals("wheel_ymd")) {
                                editText.setText(TimeExchange.DateToString(date, "yyyy-MM-dd"));
                            } else if (type.equals("wheel_ym")) {
                                editText.setText(TimeExchange.DateToString(date, "yyyy-MM"));
                            } else if (type.equals("wheel_mdhm")) {
                                editText.setText(TimeExchange.DateToString(date, "MM-dd HH:mm"));
                            } else if (type.equals("wheel_hm")) {
                                editText.setText(TimeExchange.DateToString(date, "HH:mm"));
                            }
                        }
                    });
                    pvTime.show();
                }
            });
        }
    }

    /**
     * Only for type "date": it prefills the current date, makes the field click-only and shows
     * datePickerDialog, whose result arrives in onDateSet.
     */
    public void initDate() {
        if (type == null) {
            return;
        }
        if (type.equals("date")) {
            editText.setHint("请选择");
            editText.setText(TimeUitls.getCurrentDate());
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            setLongClickable(false);
            Drawable right = context.getResources().getDrawable(R.drawable.lcj);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            editText.setCompoundDrawables(null, null, right, null);


            editText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    datePickerDialog.setVibrate(false);
                    // Limits the years the dialog offers to the range 1915 to 2028.
                    datePickerDialog.setYearRange(1915, 2028);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    // The view's context must be a FragmentActivity, or this cast throws
                    // ClassCastException when the field is tapped.
                    datePickerDialog.show(((FragmentActivity) TextEditImgView.this.context)
                            .getSupportFragmentManager(), DATEPICKER_TAG);
                }
            });
        }
    }

    /**
     * Only for type "time": one tap shows both dialogs, and each result is written through
     * onDateSet and onTimeSet on this view.
     */
    public void initTime() {
        if (type == null) {
            return;
        }
        if (type.equals("time")) {
            editText.setHint("请选择");
            editText.setText(TimeUitls.getCurrentTime());
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            setLongClickable(false);
            Drawable right = context.getResources().getDrawable(R.drawable.lcj);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            editText.setCompoundDrawables(null, null, right, null);
            editText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both dialogs are shown on the same fragment manager under their own tags;
                    // onDateSet replaces the text and onTimeSet appends to it, so the final text
                    // depends on which callback runs last.
                    timePickerDialog.show(
                            ((FragmentActivity) context)
                                    .getSupportFragmentManager(),
                            TIMEPICKER_TAG);
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setYearRange(1915, 2028);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    datePickerDialog.show(((FragmentActivity) context)
                            .getSupportFragmentManager(), DATEPICKER_TAG);
                }
            });
        }
    }

    // 根据是否有焦点改变清除按钮
    public void setFocusEnable(boolean enable) {
        if (enable) {
            // Covers a field that already has focus when this runs, because the focus listener
            // below fires only on later changes.
            if (editText.isFocused()) {
                if (editText.getText().toString().length() != 0) {
                    setVisible(true);
                } else {
                    setVisible(false);
                }
                // Each watcher added here or on a later focus gain stays attached and keeps
                // toggling the button on every edit, including edits made while the field is
                // unfocused.
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() != 0) {
                            setVisible(true);
                        } else {
                            setVisible(false);
                        }
                    }
                });
            } else {
                setVisible(false);
            }

            editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus always hides the button, whatever the text.
                    if (hasFocus) {
                        if (editText.getText().toString().length() != 0) {
                            setVisible(true);
                        } else {
                            setVisible(false);
                        }
                        editText.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s,
                                                      int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.toString().length() != 0) {
                                    setVisible(true);
                                } else {
                                    setVisible(false);
                                }
                            }
                        });
                    } else {
                        setVisible(false);
                    }
                }
            });
            clear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires the text watchers, which also hide the button; the
                    // explicit call also covers clearShow and focus states where no watcher runs.
                    editText.setText("");
                    setVisible(false);
                }
            });
        } else {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
        }
    }

    /**
     * Shows or hides the clear button with GONE, so a hidden button takes no layout space; a no-op
     * when clearShow is false.
     */
    public void setVisible(boolean flag) {
        if (clearShow) {
            if (flag) {
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the edit field's parent in the inflated layout must
     * be a RelativeLayout.
     */
    public void setEditTextWh(int height) {
        LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
        layoutParams.height = height;
        editText.setLayoutParams(layoutParams);
    }

    public void setEditTextBackground(int editTextBackground) {
        editText.setBackgroundResource(editTextBackground);
    }

    public String getTitle() {
        // Strips all whitespace, including line breaks from the three-line title, e.g. "Full name
        // :" returns "Fullname:".
        return title.getText().toString().replaceAll("\\s", "");
    }

    public void setImg(int resId) {
        imageView.setImageResource(resId);
    }

    public void setEditContent(String content) {
        editText.setText(content);
    }

    public Editable getEditContent() {
        // Returns the live Editable, so later edits to the field show through the returned object.
        return editText.getText();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditListener(OnClickListener onClickListener) {
        // Replaces any click listener that initDate, initTime or initWheelDate installed, so the
        // picker no longer opens on tap.
        editText.setOnClickListener(onClickListener);
    }

    public void setKeyListener() {
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Accepts digits plus x, y and z in either case; any other key is dropped, and
                // TYPE_CLASS_PHONE picks the phone keypad.
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8',
                        '9', '0', 'x', 'y', 'z', 'X', 'Y', 'Z'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    public void setImageOnclickListener(OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
    }

    public void setDriverNumOnclickListener(OnClickListener onClickListener) {
        // Same effect as setEditListener: it replaces the edit field's single click listener.
        editText.setOnClickListener(onClickListener);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getClearImageView() {
        return clear;
    }

    public void setWholeTextOnclickListener(OnClickListener onClickListener) {
        rl_whole.setOnClickListener(onClickListener);
    }

    /**
     * Forwards to the edit field instead of this layout, so every setLongClickable call in this
     * class changes the field's long-press behaviour.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        editText.setLongClickable(longClickable);

    }

    public void setWholeRlId(int flag) {
        rl_whole.setId(flag);
    }

    public void setContent(String str) {
        editText.setText(str);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLength(int length) {
        // Replaces all existing input filters, including one set from the XML attribute, with a
        // single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                length)});
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }
    /**
     * 设置输入框不可编辑样式
     */
    public void setEditState() {
        editText.setHint("请选择");
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setBackgroundResource(R.color.white);
        setLongClickable(false);
    }

    /**
     * Unlike setEditState, the field stays non-focusable but its text can still be selected and
     * long-pressed, e.g. to copy it.
     */
    public void setEditStateNot() {
        editText.setHint("请选择");
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setBackgroundResource(R.color.white);
        editText.setTextIsSelectable(true);
        this.setLongClickable(true);
    }

    /**
     * 设置输入框不可编辑样式,但是没有背景
     */
    public void setEditStateWithNoWhite() {
        editText.setHint("请选择");
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        setLongClickable(false);
    }

    /**
     * 设置输入框可编辑
     */
    public void setCanEdit() {
        // For type "date" or "time", the initDate and initTime calls below make the field
        // non-focusable again and reset its text to the current value.
        editText.setHint("请输入文字");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setBackgroundResource(R.drawable.pop_booklet_bg);
        //时间控件初始化
        initDate();
        initTime();
    }

    /**
     * Also greys the text: black when editable and light grey when not; getEditTextState reads the
     * enabled flag back.
     */
    public void setEditable(boolean edit) {
        editText.setEnabled(edit);
        editText.setFocusable(edit);
        editText.setFocusableInTouchMode(edit);
        if (edit) {
            editText.setTextColor(Color.parseColor("#000000"));
        } else {
            editText.setTextColor(Color.parseColor("#cccccc"));
        }

    }

    public void setEditTextEditable(String isEdit) {
        // Only the exact string "1" enables the field; any other value disables it, and a null
        // argument throws NullPointerException.
        if (isEdit.equals("1")) {//可编辑
            this.setEditable(true);
        } else {//不可编辑
            this.setEditable(false);
        }

    }

    public boolean getEditTextState() {
        return editText.isEnabled();
    }

    public void setOnFocusChangegListen(OnFocusChangeListener onFocusChangeListener) {
        // Replaces the listener installed by setFocusEnable, so the clear button stops following
        // focus after this call.
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1, and nothing is zero-padded: monthOfYear 0 and
        // dayOfMonth 5 give "…-1-5".
        editText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        setVisible(true);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Appends to whatever text is already there: with hour 9 and minute 5 it adds " 9:5:00",
        // again without padding, and seconds are always "00".
        editText.setText(editText.getEditableText().toString() + " "
                + hourOfDay + ":" + minute + ":" + "00");
        setVisible(true);
    }

}
