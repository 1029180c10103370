/*
 * Shows a title and a selectable value. The value is filled either from a server dictionary or
 * from a three-level region wheel backed by the local address database. The constructor reads
 * styled attributes, and the length of the getData attribute picks the mode: two characters wire
 * the region picker, and any other value wires a dictionary fetch on tap. getDict downloads
 * entries into dbList and then either preselects one or opens SelectActivity; the chosen index has
 * to be passed back through onActivityResult, which finishes the choice or drills one level down.
 * select, pos and the three wheel positions are state shared by the setters and callbacks.
 */
package com.pelnetro.wellapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.bean.AreaBean;
import com.pelnetro.wellapp.bean.DictionaryBean;
import com.pelnetro.wellapp.bean.MultiDicListBran;
import com.pelnetro.wellapp.bean.MutiDictionary;
import com.pelnetro.wellapp.dao.AddressDao;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.DzDetailActivity;
import com.pelnetro.wellapp.office.ss.SelectActivity;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.Utils;
import com.pelnetro.wellapp.view.pickerview.OptionsPickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TextTextView2 extends RelativeLayout {

    /**
     * Request code for SelectActivity, so the hosting Activity can tell this result apart from its
     * other results.
     */
    public static final int requestCode = 9999;

    private TextView tv_hide_content;
    private TextView title;
    private TextView content;
    /**
     * The chosen entry's value (a dictionary value, or the code handed over by the region wheel);
     * dictionary lookups match against it, and getSelect returns it.
     */
    private String select = "";
    protected LoadingDialog mProgress;
    private Context mContext;
    private List<DictionaryBean> dbList;
    private ArrayList<MutiDictionary> list;
    private MutiDictionary md;
    /**
     * Index into dbList of the current choice; lookups that find no match leave it at its earlier
     * value.
     */
    private int pos;
    private CharSequence text;
    private CharSequence showText;
    private LinearLayout error;

    private LinearLayout bt_line;
    /**
     * The province, city and area indexes are passed to the wheel so that it reopens on the last
     * choice; setContent recomputes them from a region code.
     */
    private int provincePos = 0;

    private int cityPos = 0;

    private int areaPos = 0;
    private CallBack callBack;

    /**
     * Only valid during the two-argument constructor, which recycles it at the end; the
     * one-argument constructor leaves it null.
     */
    private TypedArray attributes;
    /**
     * Dictionary parent id passed to getDict; a two-character value switches the view into
     * region-picker mode instead.
     */
    private String getData;

    private RelativeLayout rl_whole;
    private AreaBean area;
    /**
     * Allows a single automatic retry per failed request and is reset by any successful response;
     * both request methods share it.
     */
    private boolean dictRetried;

    public TextTextView2(Context context) {
        super(context);
        init(context);
    }

    public TextTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Obtained before init, because init reads the size attribute from it to choose the
        // layout.
        attributes = context.obtainStyledAttributes(
                attrs, R.styleable.EdittextWithText);
        init(context);
        CharSequence cont = attributes.getText(5);
        if (cont != null) {
            content.setText(cont);
        }

        text = attributes.getText(0);
        int size = attributes.getInteger(11, 16);
        if (text != null) {
            title.setText(text.toString());
            // The hint becomes the prompt prefix followed by the title with all whitespace
            // removed.
            content.setHint("请选择" + text.toString().trim().replaceAll("\\s",""));
        }

        boolean canEdit = attributes.getBoolean(2, true);
        showText = attributes.getText(4);
        if (showText != null) {
            bt_line.setVisibility(View.VISIBLE);
        }

        // Only acts when showText is set: empty content shows bt_line, and any typed or selected
        // content hides it and clears a visible error.
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (showText != null) {
                    String getData = s.toString();
                    int num = getData.length();
                    if (s.toString().length() == 0) {

                        bt_line.setVisibility(View.VISIBLE);
                    } else {
                        bt_line.setVisibility(View.GONE);
                        if (error != null) {
                            dismissError();
                        }
                    }
                }
            }
        });

        CharSequence hint = attributes.getText(12);
        int content_color = attributes.getColor(19, 0xFF000000);
        content.setTextColor(content_color);

        title.setTextSize(size);
        int title_color = attributes.getColor(20, 0xFF000000);
        title.setTextColor(title_color);

        int content_size = attributes.getInteger(15, 16);

        content.setTextSize(content_size);
        String backGroundType = (String) attributes.getText(21);
        if (backGroundType != null && backGroundType.equals("white")) {
            content.setBackgroundResource(R.color.white);
            content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            content.setCompoundDrawables(null, null, null, null);
        }
        getData = (String) attributes.getText(13);
        String init = (String) attributes.getText(14);
        // Mode switch. For example, "12" has length 2 and gets the region wheel; a longer id such
        // as "1001" gets the dictionary list.
        if (getData != null) {
            if (getData.length() != 2) {
                // With "init", the dictionary is fetched straight away with is=true, so the entry
                // at pos is shown without opening the selection screen.
                if (init != null && init.equals("init")) {
                    getDict(getData, (String) text, "", true);
                }

                if (canEdit) {
                    content.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getDict(getData, (String) text, "", false);

                        }
                    });
                }

            } else if (getData.length() == 2) {
                content.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击了某地区
                        AlertBaseHelper.showWheel((Activity) mContext,
                                new OptionsPickerView.OnOptionsSelectListener2() {

                                    @Override
                                    public void onOptionsSelect2(int options1,
                                                                 int option2, int options3,
                                                                 String tx1, String tx2) {
                                        // The wheel returns display text in tx1 and a code in tx2;
                                        // only select stores the code, and the positions are kept
                                        // for the next time it opens.
                                        content.setText(tx1);
                                        setSelect(tx2);
                                        provincePos = options1;
                                        cityPos = option2;
                                        areaPos = options3;

                                    }
                                }, provincePos, cityPos, areaPos);
                    }
                });
            }
        }
        int maxline = attributes.getInteger(10, 6);
        attributes.recycle();

    }

    /**
     * Does nothing unless the showText attribute was given, matching the case where the
     * empty-value marker is in use.
     */
    public void showError() {
        if (showText != null) {
            error.setVisibility(View.VISIBLE);
        }
    }

    public void dismissError() {
        if (error.getVisibility() == View.VISIBLE) {
            error.setVisibility(View.GONE);
        }
    }

    public CharSequence getShowText() {
        return showText;
    }

    public void setShowText(CharSequence showText) {
        this.showText = showText;
    }

    public interface CallBack {
        void run();

        void run(String tag);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public String getGetData() {
        return getData;
    }

    public void setGetData(String getData) {
        this.getData = getData;
    }

    /**
     * Picks the alternative layout when the size attribute is 14 or the tag is "hyzk1"; without
     * attributes only the tag is checked. Under DzDetailActivity, the arrow is hidden and the
     * content is left-aligned with 8dp padding.
     */
    private void init(Context context) {
        mContext = context;
        if (attributes != null) {
            int size = attributes.getInteger(11, 16);
            if (size == 14 || (getTag() != null && getTag().toString().equals("hyzk1"))) {
                LayoutInflater.from(context).inflate(R.layout.text_text2_update,
                        this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.text_text2, this,
                        true);
            }
        } else {
            if (getTag() != null && getTag().toString().equals("hyzk1")) {
                LayoutInflater.from(context).inflate(R.layout.text_text2_update,
                        this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.text_text2, this,
                        true);
            }
        }

        rl_whole = (RelativeLayout) findViewById(R.id.rl_set);
        title = (TextView) findViewById(R.id.tv_tittle);
        content = (TextView) findViewById(R.id.tv_content);
        bt_line = (LinearLayout) findViewById(R.id.mt_line);
        error = (LinearLayout) findViewById(R.id.error_message);
        if (context instanceof DzDetailActivity) {
            View view = findViewById(R.id.head_arrow);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            content.setPadding(Utils.dpToPx(getResources(), 8), 0, 0, 0);
        }

    }

    /**
     * Loads the dictionary for pid without opening any screen, then re-selects the entry whose
     * value equals select and shows value through setContent.
     */
    public void getDictNoTurn(final String pid, final String value) {
        RequestUtil.getDict(mContext, new

                AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("加载中..");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dictRetried = false;
                        try {
                            String res = new String(responseBody, "UTF-8");
                            JSONObject obj = new JSONObject(res);
                            JSONArray ja = obj.getJSONArray("content");
                            dbList = new ArrayList<DictionaryBean>();
                            list = new ArrayList<MutiDictionary>();
                            for (int i = 0; i < ja.length(); i++) {
                                DictionaryBean db = new Gson().fromJson(ja
                                        .get(i).toString(), DictionaryBean.class);
                                dbList.add(db);

                                md = new MutiDictionary();
                                md.setName(db.getName());
                                md.setSubCount(db.getSubCount());
                                list.add(md);
                            }
                            String mutiSelect = "请选择" + "";
                            for (int i = 0; i < dbList.size(); i++) {
                                if (dbList.get(i).getValue().equals(select)) {
                                    pos = i;
                                    break;
                                }
                            }
                            // Both branches produce the same string, the 1-based index. For
                            // example, pos 2 gives "3", and setSelect then matches an entry whose
                            // value or name is "3". If none matches, the entry at pos is still
                            // shown.
                            setSelect(pos + 1 < 10 ? pos + 1 + "" : "" + (pos + 1));
                            setContent(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Retries once; a second failure is dropped silently, and the progress
                        // dialog is dismissed in onFinish.
                        if (!dictRetried) {
                            dictRetried = true;
                            getDictNoTurn(pid, value);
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
                }, pid, "");
    }

    /**
     * Fetches the children of pid. With is=true it shows the entry matching select, or the entry
     * at the earlier pos. With is=false it opens SelectActivity with the names and sub-counts in
     * dbList order, so that the returned index addresses dbList.
     */
    public void getDict(final String pid, final String title,
                        final String isGetSub, final boolean is) {
        RequestUtil.getDict(mContext, new

                AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("加载中..");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dictRetried = false;
                        try {
                            String res = new String(responseBody, "UTF-8");
                            JSONObject obj = new JSONObject(res);
                            JSONArray ja = obj.getJSONArray("content");
                            // Each response replaces dbList and list entirely, so the indexes that
                            // later come back refer to the most recent fetch.
                            dbList = new ArrayList<DictionaryBean>();
                            list = new ArrayList<MutiDictionary>();
                            for (int i = 0; i < ja.length(); i++) {
                                DictionaryBean db = new Gson().fromJson(ja
                                        .get(i).toString(), DictionaryBean.class);
                                dbList.add(db);

                                md = new MutiDictionary();
                                md.setName(db.getName());
                                md.setSubCount(db.getSubCount());
                                list.add(md);
                            }
                            String mutiSelect = "请选择" + "";
                            for (int i = 0; i < dbList.size(); i++) {
                                if (dbList.get(i).getValue().equals(select)) {
                                    pos = i;
                                    break;
                                }
                            }

                            if (dbList.size() != 0 && is) {
                                select = dbList.get(pos).getValue();
                                content.setText(dbList.get(pos).getName());
                                setSimpleSelect(dbList.get(pos).getValue());
                            }
                            if (dbList.size() != 0 && !is) {
                                Intent intent = new Intent(
                                        mContext,
                                        SelectActivity.class);
                                intent.putExtra("title", getTitle());
                                MultiDicListBran multiDicListBran = new MultiDicListBran();
                                multiDicListBran.setSbkh(list);

                                intent.putExtra("data",
                                        new Gson().toJson(multiDicListBran));
                                // The view's id is sent along so that the host can route the
                                // result back to the right instance.
                                intent.putExtra("id", getId());

                                ((Activity) mContext)
                                        .startActivityForResult(intent,
                                                requestCode);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        if (!dictRetried) {
                            dictRetried = true;
                            getDict(pid, title, isGetSub, is);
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
                }, pid, isGetSub);
    }

    /**
     * result is the index picked in SelectActivity, and a negative value is ignored. dbList must
     * already hold the list that was shown. A leaf (subCount 0) sets the content, the select and
     * pos, then runs both callback forms; a node with children fetches its sub-list and reopens
     * the screen.
     */
    public void onActivityResult(int result) {
        if (result >= 0) {

            if (dbList.get(result).getSubCount() == 0) {

                setContent(dbList.get(result).getName());
                setSelect(dbList.get(result).getValue());
                pos = result;
                if (callBack != null) {
                    callBack.run();
                }
                if (callBack != null) {
                    callBack.run(dbList.get(result).getValue());
                }
            } else {
                getDict(dbList.get(result).getUnid(), (String) text, "",
                        false);
            }

        }
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void setCanEdit(boolean isEdit) {
        if (!isEdit) {
            content.setClickable(false);
            content.setBackgroundResource(R.color.white);
            content.setCompoundDrawables(null, null, null, null);
        } else {
            content.setClickable(true);
            content.setBackgroundResource(R.color.white);
            content.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * An empty msg falls back to the common loading string; the dialog can be cancelled with back
     * but not by touching outside.
     */
    public void showProgressDialog(String msg) {
        mProgress = LoadingDialog.getDialog((Activity) mContext);
        String mess = mContext.getString(R.string.common_loading);
        if (!StringUtil.isEmpty(msg)) {
            mess = msg;
        }
        mProgress.setMessage(mess);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setCancelable(true);
        mProgress.show();
    }

    /**
     * Same as the one-argument form, except that cancle controls both back-cancel and
     * outside-touch cancel.
     */
    public void showProgressDialog(boolean cancle, String msg) {
        mProgress = LoadingDialog.getDialog((Activity) mContext);
        String mess = mContext.getString(R.string.common_loading);
        if (!StringUtil.isEmpty(msg)) {
            mess = msg;
        }
        mProgress.setMessage(mess);
        mProgress.setCanceledOnTouchOutside(cancle);
        mProgress.setCancelable(cancle);
        mProgress.show();
    }

    public void dismissProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public TextView getTextView() {
        return content;
    }

    public String getContent() {
        return content.getText().toString();
    }

    public String getSelect() {
        return select;
    }

    public void setDzSelect(String pos) {
        select = pos;
    }

    /**
     * select is replaced first. Once a list is loaded, an entry matching by value or by name sets
     * pos and turns select into that entry's value; the content then shows the name at pos.
     */
    public void setSelect(String pos) {
        select = pos;
        if (dbList == null || dbList.size() == 0) {
            return;
        }
        for (int i = 0; i < dbList.size(); i++) {
            if (dbList.get(i).getValue().equals(pos)
                    || dbList.get(i).getName().equals(pos)) {
                this.pos = i;
                select = dbList.get(i).getValue();
                break;
            }
        }
        setContent(dbList.get(this.pos).getName());
    }

    /**
     * Stores the value only; the shown text and pos are left alone.
     */
    public void setSimpleSelect(String pos) {
        select = pos;
    }

    public void setEditContent(String content) {
        this.content.setText(content);
    }

    /**
     * With a loaded list, the text is only applied when an entry name matches exactly; before any
     * load, it is applied as given and select becomes "1".
     */
    public void setTextWithId(String text) {
        if (dbList != null) {
            for (int i = 0; i < dbList.size(); i++) {
                if (dbList.get(i).getName().equals(text)) {
                    this.content.setText(text);
                    select = dbList.get(i).getValue();
                    break;
                }
            }
        } else {
            this.content.setText(text);
            select = "1";
        }
    }

    /**
     * In region mode, the code is cut to 6 digits (for example "123456789" becomes "123456"), and
     * the area is looked up along with its parent city and grandparent province. The code then
     * finds each one's index among its siblings (provinces have parent 1) and shows the three
     * names joined together. Any exception is printed, and the text stays unchanged.
     */
    public void setContent(String content) {
        if (getData != null && getData.length() == 2) {
            try {
                if (!StringUtil.isEmpty(content)) {
                    // If content is empty, area keeps the previously resolved area.
                    if (content.length() > 6) {
                        String con = content.substring(0, 6);
                        area = AddressDao.getInstance(mContext).get(
                                Integer.parseInt(con));
                    } else {
                        area = AddressDao.getInstance(mContext).get(
                                Integer.parseInt(content));
                    }
                }

                AreaBean cityBean = AddressDao.getInstance(mContext).get(area.getPunid());

                AreaBean provinceBean = AddressDao.getInstance(mContext).get(cityBean.getPunid());
                ArrayList<AreaBean> lista = (ArrayList<AreaBean>) AddressDao.getInstance(mContext).getAreaBeanListByPunid(1);
                for (int i = 0; i < lista.size(); i++) {
                    if (lista.get(i).getUnid() == provinceBean.getUnid()) {
                        provincePos = i;
                        break;
                    }
                }
                ArrayList<AreaBean> listb = (ArrayList<AreaBean>) AddressDao.getInstance(mContext).getAreaBeanListByPunid(provinceBean.getUnid());
                for (int i = 0; i < listb.size(); i++) {
                    if (listb.get(i).getUnid() == cityBean.getUnid()) {
                        cityPos = i;
                        break;
                    }
                }
                ArrayList<AreaBean> listc = (ArrayList<AreaBean>) AddressDao.getInstance(mContext).getAreaBeanListByPunid(cityBean.getUnid());
                for (int i = 0; i < listc.size(); i++) {
                    if (listc.get(i).getUnid() == area.getUnid()) {
                        areaPos = i;
                        break;
                    }
                }
                this.content.setText(provinceBean.getName() + cityBean.getName()
                        + area.getName());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (MobileException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.content.setText(content);
        }

    }

    public void setContentListen(OnClickListener onClickListener) {
        this.content.setOnClickListener(onClickListener);
    }

    public void setContentColor(int color) {
        this.content.setTextColor(color);
    }

    public void setWholeTextOnclickListener(OnClickListener onClickListener) {
        this.rl_whole.setOnClickListener(onClickListener);
    }

    public void setWholeRlId(int id) {
        this.rl_whole.setId(id);
    }

    public int getPos() {
        return pos;
    }

    public LinearLayout getBt_line() {
        return bt_line;
    }
}
