/*
 * Builds a single-choice row whose options are DictionaryBean items. getDict requests the
 * dictionary, and onSuccess parses the "content" array and passes it to setFieldsList, which
 * clears the RadioGroup and adds one TextView per item. The choice lives in the TextViews'
 * selected state, and select keeps a value given to setChecked so it can be applied once the
 * options load; getContent and getSelectTextView read it back. Attribute index 4, kept in show,
 * turns on the bt_line row and enables showError and dismissError. A tap hides bt_line, clears the
 * error and notifies an optional MyOnclickCallBack.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.bean.DictionaryBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：单选框,其中的文本需要请求到字典表的数据.
 */
public class TextRadioButtonView extends RelativeLayout {

    private Context context;

    private TextView title;
    private RadioGroup radioGroup;

    /**
     * One TextView per fieldsList entry, in the same order, with ids equal to their positions.
     */
    private TextView[] rbg;
    private LinearLayout bt_line;
    LinearLayout rl_whole;
    private ViewGroup.MarginLayoutParams lp;
    private LinearLayout error;
    /**
     * Non-null only when attribute index 4 was set; showError and dismissError do nothing while it
     * is null.
     */
    private CharSequence show;
    private MyOnclickCallBack myOnclickCallBack;
    private List<DictionaryBean> fieldsList;
    private String select;
    /**
     * Allows one automatic retry per run of failures: set on the first failure, cleared by a
     * success.
     */
    private boolean dictRetried;

    /**
     * 设置数据
     */
    public void setFieldsList(List<DictionaryBean> fieldsList) {
        this.fieldsList = fieldsList;
        // Clearing first makes a second call, such as after another dictionary response, replace
        // the old buttons instead of adding to them.
        this.radioGroup.removeAllViews();
        this.rbg = new TextView[fieldsList.size()];
        for (int i = 0; i < fieldsList.size(); i++) {
            rbg[i] = new TextView(context);
            rbg[i].setId(i);
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.check_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            rbg[i].setCompoundDrawables(drawable, null, null, null);
            rbg[i].setText(fieldsList.get(i).getName());
            rbg[i].setTextColor(getResources().getColor(R.color.black));
            rbg[i].setTextSize(14f);
            rbg[i].setPadding(4, 0, 4, 0);
            final int pos = i;
            rbg[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap counts as an answer: the bt_line row is hidden and the error message
                    // cleared before the selection changes.
                    bt_line.setVisibility(View.GONE);
                    dismissError();
                    try {
                        rbg[pos].setSelected(rbg[pos].isSelected() ? false:true);
                        // Leaves only the tapped item selected, whatever the toggle above did.
                        for (int j = 0; j < TextRadioButtonView.this.fieldsList
                                .size(); j++) {
                            if (j == pos) {
                                rbg[j].setSelected(true);
                            } else {
                                rbg[j].setSelected(false);
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (myOnclickCallBack != null) {
                        myOnclickCallBack
                                .run(TextRadioButtonView.this.fieldsList
                                        .get(pos).getName(),
                                        TextRadioButtonView.this.fieldsList
                                                .get(pos).getValue());
                    }
                }
            });
            radioGroup.addView(rbg[i]);
        }
        // Applies a value that was given to setChecked before the options loaded.
        if (select != null) {
            setChecked(select);
        }
    }

    public interface MyOnclickCallBack {
        void run(String name, String value);
    }

    public MyOnclickCallBack getMyOnclickCallBack() {
        return myOnclickCallBack;
    }

    public void setMyOnclickCallBack(MyOnclickCallBack myOnclickCallBack) {
        this.myOnclickCallBack = myOnclickCallBack;
    }

    public TextRadioButtonView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * Gives callers the bt_line row so they can show or hide it themselves.
     */
    public LinearLayout getBt_line() {
        return bt_line;
    }

    public TextRadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EdittextWithText);
        CharSequence text = a.getText(0);
        if (text != null) {
            title.setText(text);
        }

        // Any value at index 4 counts; it both shows bt_line now and enables the error row for
        // later.
        show = a.getText(4);
        if (show != null) {
            bt_line.setVisibility(View.VISIBLE);
        }

        int textSize = a.getInteger(11, 16);
        title.setTextSize(textSize);

        int textLength = a.getDimensionPixelOffset(7, 120);

        title.setWidth(textLength);
        title.setMaxLines(3);
        String getData = (String) a.getText(13);
        if (getData != null) {
            // Only starts the request; the options appear when the response reaches setFieldsList.
            getDict(getData, (String) text, "");
        }

        int MaxEms = a.getInteger(10, 3);
        title.setMaxEms(MaxEms);

        // Reads index 4 again as a string; the exact value "show" makes bt_line visible.
        String showString = a.getString(4);
        if (showString != null) {
            if ("show".equals(showString)) {
                bt_line.setVisibility(View.VISIBLE);
            }
        }
        a.recycle();
    }

    public void getDict(final String type, final String title,
            final String switchType) {
        RequestUtil.getDict(context, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                // Example: the first failure sets the flag and sends the request again; a second
                // failure sees it set and stops.
                if (!dictRetried) {
                    dictRetried = true;
                    getDict(type, title, switchType);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                dictRetried = false;
                try {
                    // Expects UTF-8 JSON with a "content" array; bad JSON or a missing key ends in
                    // the JSONException catch and leaves the current options in place.
                    String result = new String(arg2, "UTF-8");
                    JSONObject resultObject = new JSONObject(result);
                    JSONArray ja = resultObject.getJSONArray("content");
                    List<DictionaryBean> datas = new ArrayList<DictionaryBean>();
                    for (int i = 0; i < ja.length(); i++) {
                        DictionaryBean d = new Gson().fromJson(ja.get(i)
                                .toString(), DictionaryBean.class);
                        datas.add(d);
                    }
                    setFieldsList(datas);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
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
        }, type, switchType);
    }

    public void setTitleMaxEms(int i) {
        title.setMaxEms(i);
    }

    /**
     * Returns the index-valued id of the first selected item, or -1 when none is selected.
     */
    public int getSelectTextView() {
        for (int i = 0; i < rbg.length; i++) {
            if (rbg[i].isSelected()) {
                return rbg[i].getId();
            }
        }
        return -1;
    }

    /**
     * 显示错误提示.
     */
    public void showError() {
        // Has effect only when the view was declared with attribute index 4; the next tap on an
        // option hides the message again.
        if (show != null) {
            error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏错误提示.
     */
    public void dismissError() {
        if (show != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * 获取选择的意向的返回值.
     */
    public String getContent() {
        if (rbg != null) {
            for (int i = 0; i < rbg.length; i++) {
                // Example: with the third of four items selected, getSelectTextView returns 2 and
                // the loop returns fieldsList.get(2).getValue().
                if (getSelectTextView() == rbg[i].getId()) {
                    return fieldsList.get(i).getValue();
                }
            }
        }
         // With nothing selected the first item's value is the default; "" only when there are no
         // items.
         return fieldsList == null || fieldsList.size() == 0 ? "" : fieldsList.get(0).getValue();
    }

    /**
     * Both constructors call this before using title, radioGroup, bt_line, rl_whole or error.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.text_multiradio_button_update, this, true);
        title = (TextView) findViewById(R.id.tv_simpel_name);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup.setPadding(4, 2, 4, 2);
        bt_line = (LinearLayout) findViewById(R.id.mt_line);
        rl_whole = (LinearLayout) findViewById(R.id.rl_text);
        error = (LinearLayout) findViewById(R.id.error_message);
    }

    /**
     * Accepts a value or the labels 男 and 女, mapped to "1" and "2", and matches it against each
     * item's getValue().
     */
    public void setChecked(String str) {
        if ("男".equals(str)) {
            select = "1";
        } else if ("女".equals(str)) {
            select = "2";
        } else {
            select = str;
        }
        if (select != null) {
            try {
                // While fieldsList is null this throws into the empty catch; select is kept and
                // applied later by setFieldsList.
                for (int i = 0; i < fieldsList.size(); i++) {
                    if (fieldsList.get(i).getValue().equals(select)) {
                        rbg[i].setSelected(true);
                    } else {
                        rbg[i].setSelected(false);
                    }
                }
            } catch (Exception e) {
            }
            invalidate();
        } else {
            if (rbg == null || rbg.length == 0) {

            } else {
                rbg[0].setSelected(false);
            }
        }
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setWholeTextOnclickListener(OnClickListener onClickListener) {
        rl_whole.setOnClickListener(onClickListener);
    }

    public void setWholeRlId(int id) {
        rl_whole.setId(id);
    }

}
