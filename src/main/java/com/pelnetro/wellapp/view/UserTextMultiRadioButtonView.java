/*
 * Shows a title beside a single-choice row of option labels built from a dictionary list, which is
 * either passed in directly or fetched over HTTP. Each option is a TextView drawn with a selector
 * drawable, and the choice is held in each view's selected state rather than by RadioGroup
 * checking. setFieldsList builds the options and reapplies any value stored earlier by setChecked,
 * so the two may be called in either order. A click selects one option, clears the rest and
 * reports its name and value to the callback; getContent reads the chosen value back.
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

public class UserTextMultiRadioButtonView extends RelativeLayout {
    private List<DictionaryBean> fieldsList;
    private RadioGroup radioGroup;
    private TextView title;
    RelativeLayout rl_whole;
    private ViewGroup.MarginLayoutParams lp;
    /**
     * Value code to select, stored by setChecked and reapplied by setFieldsList once the options
     * exist.
     */
    private String select;
    /**
     * Option views: index i matches fieldsList entry i and carries view id i. Null until
     * setFieldsList runs.
     */
    private TextView rbg[];
    private Context context;//上下文
    private MyOnclickCallBack myOnclickCallBack;
    /**
     * Limits a failed fetch to one retry; it is cleared again after a successful parse.
     */
    private boolean dictRetried;
    public void setFieldsList(List<DictionaryBean> fields)
    {
        fieldsList=fields;
        // Builds one label per entry, so an empty list leaves the group with no options.
        rbg=new TextView[fieldsList.size()];
        for(int i=0;i<fieldsList.size();i++){
            rbg[i]=new TextView(context);
            // The id equals the index, which getSelectTextView returns and getContent matches
            // against.
            rbg[i].setId(i);
            Drawable drawable= context.getResources().getDrawable(R.drawable.btn_tv_selector);
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rbg[i].setCompoundDrawables(drawable,null,null,null);
            rbg[i].setText(fieldsList.get(i).getName());
            rbg[i].setTextColor(getResources().getColor(R.color.gray_999999));
            rbg[i].setTextSize(16);
            rbg[i].setPadding(20,0,0,0);
            final int pos=i;
            rbg[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The loop below overrides this toggle. A click always leaves the clicked
                        // option selected, even if it was already selected, and clears every other
                        // option.
                        rbg[pos].setSelected(rbg[pos].isSelected() ? false : true);
                        for(int j=0;j<fieldsList.size();j++)
                        {
                            if(j==pos){
                                rbg[j].setSelected(true);
                            }
                            else
                                rbg[j].setSelected(false);
                        }
                    }catch (Exception ex){

                    }
                    // Fires on every click, including a repeat click on the option that is already
                    // selected.
                    if(myOnclickCallBack!=null){
                        myOnclickCallBack.run(fieldsList.get(pos).getName(),fieldsList.get(pos).getValue());
                    }
                }
            });
            radioGroup.addView(rbg[i]);
        }
        // Applies a value that was passed to setChecked before the options existed.
        if(select!=null)
        {
            setChecked(select);
        }
    }

    public interface MyOnclickCallBack
    {
        void run(String name,String value);
    }

    public MyOnclickCallBack getMyOnclickCallBack() {
        return myOnclickCallBack;
    }

    public void setMyOnclickCallBack(MyOnclickCallBack myOnclickCallBack) {
        this.myOnclickCallBack = myOnclickCallBack;
    }

    /**
     * 代码中new对象,调用这个构造函数
     */
    public UserTextMultiRadioButtonView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * xml文件中写了,就调用这个构造函数,两个参数
     */
    public UserTextMultiRadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        // Attributes are read after init because they change the inflated title. Index 0 gives the
        // title text, 11 its size (default 16), 7 its width in pixels (default 120), 10 its max
        // ems (default 3), and 13 a dictionary id that, when present, starts the fetch.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);
        CharSequence text = a.getText(0);
        if (text != null) {
            title.setText(text);
        }
        int size = a.getInteger(11, 16);
        title.setTextSize(size);
        int titleWidth = a.getDimensionPixelOffset(7, 120);
        title.setWidth(titleWidth);
        title.setMaxLines(3);
        String getData=(String)a.getText(13);
        if(getData!=null)
            getDict(getData, (String) text, "");
        int titileMaxEms=a.getInteger(10, 3);
        title.setMaxEms(titileMaxEms);
        a.recycle();
    }

    /**
     * 请求字典数据并生成选项,失败时重新请求
     */
    public void getDict(final String pid, final String title, final String isGetSub) {
        // The request is asynchronous, so options appear only after onSuccess parses the
        // response's content array, with Gson turning each element into a DictionaryBean. A body
        // that is not JSON with that array is logged and leaves the options unbuilt.
        RequestUtil.getDict(context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String respose = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(respose);
                    JSONArray ja = jo.getJSONArray("content");
                    List<DictionaryBean> dbList = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        DictionaryBean db = new Gson().fromJson(ja.get(i).toString(), DictionaryBean.class);
                        dbList.add(db);
                    }
                    setFieldsList(dbList);
                    dictRetried = false;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Example: the first failure sets the flag and repeats the same request. If that
                // also fails, the flag is already set, so no further request is made and the view
                // stays without options.
                if (!dictRetried) {
                    dictRetried = true;
                    getDict(pid, title, isGetSub);
                }
            }
        }, pid, isGetSub);

    }

    /***
     * 设置标题的最大宽度(字符数)
     */
    public void setTitleMaxEms(int max) {
        title.setMaxEms(max);
    }

    public int getSelectTextView()
    {
        // Returns the id, which equals the index, of the first selected option, or -1 when none is
        // selected.
        for(int i=0;i<rbg.length;i++){
            if(rbg[i].isSelected()){
                return rbg[i].getId();
            }
        }
        return -1;
    }

    public String getContent(){
        // Falls back to the first entry's value when nothing is selected, and to an empty string
        // when there are no entries.
        if(rbg!=null)
            for(int i=0;i<rbg.length;i++){
                if(getSelectTextView()==rbg[i].getId()) {
                    return fieldsList.get(i).getValue();
                }
            }
        if(fieldsList==null||fieldsList.size()==0)
        return "";
        return fieldsList.get(0).getValue();
    }

    private void init(Context context) {
        // Must run first in each constructor, since every other method uses the title, group and
        // outer layout looked up here.
        LayoutInflater.from(context).inflate(R.layout.user_text_multiradio_button, this, true);
        title = (TextView) findViewById(R.id.tv_simpel_name);
        title.setTextSize(16);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup.setPadding(2, 2, 2, 2);
        rl_whole= (RelativeLayout) findViewById(R.id.rl_text);
    }


    /******************************************
     * Public Method
     **********************************************/


    public void setChecked(String value) {
        // Two fixed labels become the codes 1 and 2. Any other value, including null, is stored as
        // given and compared with each entry's value.
        if("男".equals(value))
            select="1";
        else if("女".equals(value))
            select="2";
        else
        select = value;
        if (select != null) {
            // If the options are not built yet, the loop throws on the null list and the exception
            // is swallowed. setFieldsList applies the stored value later.
            try {
                for (int i = 0; i < fieldsList.size(); i++) {
                    if (fieldsList.get(i).getValue().equals(select))
                        rbg[i].setSelected(true);
                    else
                        rbg[i].setSelected(false);
                }
            } catch (Exception ex) {
            }
            invalidate();
        } else {
            // With a null value only the first option is cleared, and the other options keep their
            // state.
            if(rbg!=null&&rbg.length!=0)
            rbg[0].setSelected(false);
        }
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setWholeTextOnclickListener(OnClickListener onClickListener) {
        // The listener is on the outer layout, separate from the per-option listeners set in
        // setFieldsList.
        rl_whole.setOnClickListener(onClickListener);
    }


    public void setWholeRlId(int id) {
        rl_whole.setId(id);
    }

}
