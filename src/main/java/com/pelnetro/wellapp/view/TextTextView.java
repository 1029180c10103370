/*
 * A labelled row inflated from the text_text layout: a title TextView beside a content TextView.
 * Clicking the content either fetches a dictionary list over HTTP and offers it in a single-choice
 * dialog, or opens a region wheel picker, depending on the length of the getData attribute. The
 * chosen code is kept in select, and its index into the fetched dbList in pos. setSelect and
 * setContent turn that code back into display text, using AddressDao for regions. Both modes are
 * wired up only in the XML constructor, so the plain Context constructor just inflates the views.
 */
package com.pelnetro.wellapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.bean.DictionaryBean;
import com.pelnetro.wellapp.dao.AddressDao;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.view.pickerview.OptionsPickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextTextView extends RelativeLayout {

    private RelativeLayout rl_whole;
    private TextView title;
    private TextView content;
    private ImageView iv_text_index;
    private TextView tv_hide_content;
    private Context mContext;
    /**
     * Entries from the last successful getDict response; null until then, and replaced wholesale
     * on each success.
     */
    private List<DictionaryBean> dbList;
    /**
     * Index into dbList of the current entry; starts at 0 and keeps its previous value when a
     * lookup finds no matching code.
     */
    private int pos;
    /**
     * Code of the current choice: a dictionary value, a region areaid, or free text from the
     * dialog's custom-value callback.
     */
    private String select = "";
    private String getData;
    private CharSequence showText;
    /**
     * Limits getDict to one automatic retry after a failure; any success clears it so a later
     * failure can retry again.
     */
    private boolean dictRetried;

    /**
     * Last wheel positions, passed back to showWheel so the picker reopens on the previous choice.
     */
    private int provincePos, cityPos, areaPos;

    public TextTextView(Context context) {
        super(context);
        init(context);
    }

    public TextTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // Attributes are read by index from the EdittextWithText styleable; the array is recycled
        // only after every read below.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EdittextWithText);
        final CharSequence text = a.getText(0);
        if (text != null)
            this.title.setText(text);
        final CharSequence cont = a.getText(5);
        if (cont != null)
            this.content.setText(cont);
        // A non-null value only reveals the index icon; the text itself is kept for getShowText.
        showText = a.getText(4);
        if (showText != null)
            iv_text_index.setVisibility(VISIBLE);
        String backGroundType = (String) a.getText(21);
        // The white style clears the content's compound drawables, the same effect as setBackColor
        // with white.
        if (backGroundType != null && backGroundType.equals("white")) {
            content.setBackgroundResource(R.color.white);
            content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            content.setCompoundDrawables(null, null, null, null);
        }

        getData = (String) a.getText(13);
        String init = (String) a.getText(14);
        // 两位长度的 getData 表示地区选择，其余按字典编号加载
        if (getData != null && getData.length() != 2) {
            // With init set, the list loads at once with is true, so the name matching select is
            // shown without opening the dialog.
            if (init != null && init.equals("init"))
                getDict(getData, (String) text, "", true);

            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click fetches the list again rather than reusing dbList.
                    getDict(getData, (String) text, "", false);
                }
            });
        } else if (getData != null && getData.length() == 2) {
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast means this mode needs the view to be created with an Activity
                    // context.
                    AlertBaseHelper.showWheel((Activity) mContext,
                            new OptionsPickerView.OnOptionsSelectListener2() {

                                @Override
                                public void onOptionsSelect2(int options1,
                                        int option2, int options3,
                                        String provinceName, String areaid) {

                                    content.setText(provinceName);
                                    // While dbList is empty, setSelect only stores areaid; the
                                    // picker's provinceName is shown directly.
                                    setSelect(areaid);

                                    provincePos = options1;
                                    cityPos = option2;
                                    areaPos = options3;
                                }
                            }, provincePos, cityPos, areaPos);
                }
            });
        }
        // The title width defaults to 100 px and its max ems to 3 when the attributes are absent.
        int titleWidth = a
                .getDimensionPixelOffset(7, 100);
        title.setWidth(titleWidth);
        int titileMaxEms = a.getInteger(10, 3);
        title.setMaxEms(titileMaxEms);
        a.recycle();

    }

    public CharSequence getShowText() {
        return showText;
    }

    public void setShowText(CharSequence showText) {
        this.showText = showText;
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(String msg) {
        // Each call replaces mProgress with whatever LoadingDialog.getDialog returns, so
        // dismissProgressDialog acts only on that latest reference.
        mProgress = LoadingDialog.getDialog((Activity) mContext);

        if (StringUtil.isEmpty(msg)) {
            msg = mContext
                    .getString(R.string.common_loading);
        }
        mProgress.setMessage(msg);

        mProgress.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog, but a tap outside it cannot.
        mProgress.setCancelable(true);
        mProgress.show();
    }

    public void setCanEdit(boolean isEdit) {

        // Passing true changes nothing; it does not restore a listener or styling removed earlier.
        if (!isEdit) {
            content.setOnClickListener(null);
            content.setBackgroundResource(R.color.white);
            content.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * 设置是否能编辑
     * @param edit
     */
    public void setEditable(boolean edit) {
        // Disabling the content blocks touch clicks without removing its listener, so
        // setEditable(true) brings the picker back. The text turns #cccccc when disabled and black
        // when enabled.
        content.setEnabled(edit);
        content.setFocusable(edit);
        content.setFocusableInTouchMode(edit);
        if (edit) {
            content.setTextColor(Color.parseColor("#000000"));
        } else {
            content.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    protected LoadingDialog mProgress;

    public void showProgressDialog(boolean cancelable, String msg) {
        mProgress = LoadingDialog.getDialog((Activity) mContext);

        if (StringUtil.isEmpty(msg)) {
            msg = mContext
                    .getString(R.string.common_loading);
        }
        mProgress.setMessage(msg);

        mProgress.setCanceledOnTouchOutside(cancelable);
        mProgress.setCancelable(cancelable);
        mProgress.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can reach them.
        inflater.inflate(R.layout.text_text, this, true);

        rl_whole = (RelativeLayout) findViewById(R.id.rl_set);
        title = (TextView) findViewById(R.id.tv_tittle);
        content = (TextView) findViewById(R.id.tv_content);
        iv_text_index = (ImageView) findViewById(R.id.iv_text_index);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public String getContent() {
        return content.getText().toString();
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;

        // With no list loaded, only the code is stored and the displayed text is left as it is.
        if (dbList == null || dbList.size() == 0)
            return;

        // Example: dbList values [A, B, C] with select B gives pos 1 and shows B's name. An
        // unknown code leaves pos unchanged and shows the name of the entry already at pos.
        for (int i = 0; i < dbList.size(); i++) {
            if (dbList.get(i).getValue().equals(select)) {
                pos = i;
                break;
            }
        }
        setContent(dbList.get(pos).getName());
    }

    public void setBackColor(int res) {
        content.setBackgroundResource(res);
        content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        content.setCompoundDrawables(null, null, null, null);
    }
    public void setShow() {
        Drawable drawable = getResources().getDrawable(R.drawable.drop);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        content.setBackgroundResource(R.drawable.pop_booklet_bg);
        content.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        content.setCompoundDrawables(null, null, drawable, null);
    }

    public void setContent(String select) {

        // In region mode the argument is a numeric area code expanded to the full address. A
        // non-numeric code, or a MobileException from AddressDao, is only printed and leaves the
        // text unchanged.
        if (getData != null && getData.length() == 2) {

            try {
                String wholeAddressByCode = AddressDao.getInstance(mContext)
                        .getWholeAddressByCode(Integer.parseInt(select));

                content.setText(wholeAddressByCode);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (MobileException e) {
                e.printStackTrace();
            }

        }else {
            // In dictionary mode the argument is shown as plain text.
            content.setText(select);
        }

    }

    public void setEditContent(String text) {
        content.setText(text);
    }

    public void setContentListen(OnClickListener listen) {
        content.setOnClickListener(listen);
    }

    public void setContentColor(int color) {
        content.setTextColor(color);
    }

    public void setWholeTextOnclickListener(OnClickListener onClickListener) {
        rl_whole.setOnClickListener(onClickListener);
    }

    public void setWholeRlId(int id) {
        rl_whole.setId(id);
    }

    /**
     * 根据父类编号获取子编号，失败时重新请求
     * 
     * @param pid
     *            父类编号
     * @param title
     *            选择框标题
     * @param isGetSub
     *            子目录获取方式
     * @param is
     *            为 true 时只加载数据，不弹出选择框
     */
    public void getDict(final String pid, final String title,
            final String isGetSub, final boolean is) {
        RequestUtil.getDict(mContext, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // Cleared on every success so the single retry is available again for the next
                // failure.
                dictRetried = false;

                try {
                    String json = new String(responseBody, "UTF-8");
                    // The body must be a JSON object holding a content array, and each element is
                    // mapped to a DictionaryBean with Gson. A JSONException is only printed,
                    // leaving the display as it was.
                    JSONArray ja = new JSONObject(json).getJSONArray("content");
                    dbList = new ArrayList<DictionaryBean>();
                    for (int i = 0; i < ja.length(); i++) {
                        DictionaryBean db = new Gson().fromJson(
                                ja.get(i).toString(), DictionaryBean.class);
                        dbList.add(db);
                    }
                    String tipTitl = "";

                    tipTitl = "请选择" + title;

                    // pos is looked up from the current select before the dialog opens, so the
                    // stored code is preselected.
                    for (int i = 0; i < dbList.size(); i++) {
                        if (dbList.get(i).getValue().equals(select)) {
                            pos = i;
                            break;
                        }
                    }
                    // An empty list changes no text and opens no dialog.
                    if (dbList.size() != 0) {
                        content.setText(dbList.get(pos).getName());

                        // Runs the same lookup again through setSelect, which also sets the text
                        // via setContent.
                        setSelect(dbList.get(pos).getValue());
                    }

                    // is true means load only, as used by the init attribute.
                    if (dbList.size() != 0 && !is) {
                        new SingleChoiceDialog(mContext).setSelectedIndex(pos)
                                .showSingleChoice(tipTitl, dbList,
                                        new SingleChoiceDialog.OnSingleChoiceClickListener() {

                                            @Override
                                            public void onItemSelected(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Picking row which stores its value, shows its name
                                                // and moves pos to it.
                                                select = dbList.get(which)
                                                        .getValue();
                                                setContent(dbList.get(which)
                                                        .getName());
                                                setSelect(dbList.get(which)
                                                        .getValue());
                                                pos = which;
                                            }
                                        }, new OnMyClickListener() {

                                            @Override
                                            public void run(String value) {
                                                // This callback takes a free-form value, which
                                                // becomes both the code and the shown text, and pos
                                                // resets to 0.
                                                select = value;
                                                content.setText(value);
                                                pos = 0;
                                            }
                                        });
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens for every attempt, retries included, and onFinish
                // closes it.
                showProgressDialog("加载中..");

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                // Retries once with the same arguments; a second failure in a row is dropped
                // silently and the content is left unchanged.
                if (!dictRetried) {
                    dictRetried = true;
                    getDict(pid, title, isGetSub, is);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog shown in onStart is always
                // closed.
                dismissProgressDialog();

            }

        }, pid, isGetSub);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

}
