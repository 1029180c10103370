/*
 * Shows the gifts passed in as a JSON array under the intent extra "data", lets the user set a
 * quantity of 0 to 99 for each one, and submits the chosen items with a shipping address as one
 * order. Loading runs as a chain: initData calls getWdjf for the user's points balance (wdjf), and
 * that call then calls getMrdz for the default address (dzUnid). Quantities live in each
 * LpxxBean's custom_select_num, which the row watchers update. num() then recomputes the points
 * total. The submit button's own text works as its enabled state. Picking an address in
 * WddzActivity replaces the default one through onActivityResult.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.LpxxBean;
import com.pelnetro.wellapp.bean.WddzBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONObject;

//兑换商品  购买商品界面
public class DhspActivity extends WisdomActivity {

    private TextView shr;//收货人
    private TextView number;//收货人联系方式
    private TextView shdz;//收货地址
    /**
     * Shows the points cost of the current selection, summed as quantity times unit points over
     * all items.
     */
    private TextView num;//消耗积分
    /**
     * The label set by num() doubles as the submit gate: the click handler only submits while it
     * reads "提交订单".
     */
    private TextView tjdj;//提交订单
    /**
     * Filled once in initData from the intent JSON; the row text watchers change each item's
     * quantity in place, and tjdd reads it back.
     */
    private ArrayList<LpxxBean> list = new ArrayList<LpxxBean>();
    private CommonAdapter<LpxxBean> adapter;
    private ListView list_view;
    /**
     * Ties the WddzActivity result back to the address handling in onActivityResult.
     */
    private static final int REQUESTCODE = 3890;
    //默认地址unid
    public String dzUnid;

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "礼品详情");
        shr = (TextView) findViewById(R.id.shr);
        number = (TextView) findViewById(R.id.number);
        num = (TextView) findViewById(R.id.num);
        shdz = (TextView) findViewById(R.id.shdz);
        tjdj = (TextView) findViewById(R.id.tjdj);
        list_view = (ListView) findViewById(R.id.list_view);

        tjdj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When num() has set "积分不足" because the total exceeds the balance, clicks do
                // nothing.
                if (TextUtils.equals(tjdj.getText(), "提交订单")) {
                    tjdd();
                }
            }
        });
        findViewById(R.id.xzdz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen address comes back through onActivityResult under this request code.
                startActivityForResult(new Intent(mContext, WddzActivity.class), REQUESTCODE);
            }
        });
    }

    /**
     * Builds two parallel comma lists with one entry per item whose quantity is above 0, then
     * posts them with the address id. Example: ids A, B, C with quantities 2, 0, 3 give lpids
     * ",A,C" and gmsls ",2,3", which become "A,C" and "2,3" once the leading comma is stripped.
     */
    private void tjdd() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jfglJfLpddDocAction", "submitOrder") + "&formUnid=0D4BD71C1771E68977AEE0D2B9522213";

        RequestParams params = new RequestParams();
        String lpids = "";
        String gmsls = "";

        for (LpxxBean lpxxBean : list) {
            // Both quantity and unit points must be numeric; an item whose points field is not
            // numeric is left out even if its quantity is above 0.
            if (StringUtil.isNumer(lpxxBean.getCustom_select_num()) && StringUtil.isNumer(lpxxBean.getLpxx_xhjf())) {
                int cur = Integer.valueOf(lpxxBean.getCustom_select_num());
                if (cur > 0) {
                    lpids += "," + lpxxBean.getJf_lpxx_id();
                    gmsls += "," + lpxxBean.getCustom_select_num();
                }
            }
        }

        // With nothing selected, no request is sent and the user gets no message; a lone "," (one
        // chosen item with an empty id) also stops here.
        if (TextUtils.isEmpty(lpids) || TextUtils.isEmpty(gmsls) || lpids.length() == 1 || gmsls.length() == 1) {
            return;
        }

        // Only the first comma is removed, and that is always the leading separator added in the
        // loop.
        params.put("lpids", lpids.replaceFirst(",", ""));
        params.put("gmsls", gmsls.replaceFirst(",", ""));
        // Set by getMrdz or by a picked address; if neither has happened, dzUnid is still null
        // here.
        params.put("dzid", dzUnid);
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("提交中,请稍后");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    // The flag is compared as the string "true", so a JSON boolean true also
                    // matches once getString turns it into text.
                    String success = jsonObject.getString("success");
                    if (TextUtils.equals(success, "true")) {
                        AlertBaseHelper.showTip(mContext, null, "提交成功");
                    } else {
                        AlertBaseHelper.showTip(mContext, null, "提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any response that reaches onSuccess closes the screen with RESULT_OK, whether
                // the server reported success, failure, or the body failed to parse.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure the screen stays open, so the user can submit again.
                dismissProgressDialog();
                AlertBaseHelper.showTip(mContext, null, "提交失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current address untouched; data is only read when the
        // result is OK.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUESTCODE:
                //选择收货地址
                WddzBean wddzBean = (WddzBean) data.getSerializableExtra("data");
                shr.setText(String.format("收  货  人 : %s", wddzBean.getShdz_shr()));
                number.setText(wddzBean.getShdz_lxdh());
                shdz.setText(String.format("收货地址 : %s", wddzBean.getShdz_xxdz()));
                // Overrides the id loaded by getMrdz, so the next submit uses the picked address.
                dzUnid = wddzBean.getJc_shdz_id();
                break;
        }
    }

    @Override
    protected void initData() {

        // Starts the balance then address chain; wdjf stays 0 until that first response arrives.
        getWdjf();
        String data = getIntent().getStringExtra("data");
        Type listType = new TypeToken<ArrayList<LpxxBean>>() {
        }.getType();
        Gson gson = new Gson();
        // The list starts empty, so after this it holds exactly the parsed items.
        list.addAll((Collection<? extends LpxxBean>) gson.fromJson(data, listType));
        // Example: quantities 2 and 1 at 50 and 30 points give 2×50 + 1×30 = 130; items with a
        // non-numeric quantity or points value add nothing.
        int cjf = 0;
        for (LpxxBean lpxxBean : list) {
            if (StringUtil.isNumer(lpxxBean.getLpxx_xhjf()) && StringUtil.isNumer(lpxxBean.getCustom_select_num())) {
                cjf += Integer.valueOf(lpxxBean.getCustom_select_num()) * Integer.valueOf(lpxxBean.getLpxx_xhjf());
            }
        }
        // Sets only the total text; the button label stays as the layout defines it until a
        // quantity edit calls num().
        num.setText("" + cjf);
        adapter = new CommonAdapter<LpxxBean>(this, list, R.layout.item_tjdd) {
            @Override
            public void convert(ViewHolder helper, final LpxxBean item) {
                helper.setText(R.id.name, item.getLpxx_lpmc());
                helper.setText(R.id.num, item.getLpxx_xhjf());
                if (!TextUtils.isEmpty(item.getLpxx_lptp())) {
                    // Builds the picture URL from the project URL and the item's picture id, and
                    // does so only when that id is non-empty.
                    ImageUtil.display(DhspActivity.this, (ImageView) helper.getView(R.id.iv), MyApplication.getInstance().getProjectURL() + "//downImgAct.action?formUnid=255D6B81F0A871FFED81BF7DFFEC898E&picId=" + item.getLpxx_lptp());
                }
                final EditText value = (EditText) helper.getView(R.id.value);
                //购买数量加
                helper.getView(R.id.jia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cur = value.getText().toString().trim();
                        // The plus button caps the quantity at 99; empty or non-numeric text
                        // becomes 1.
                        if (StringUtil.isNumer(cur)) {
                            Integer num = Integer.valueOf(cur);
                            if (num < 99)
                                value.setText("" + (++num));
                        } else {
                            value.setText("1");
                        }
                    }
                });
                //购买数量减
                helper.getView(R.id.jian).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cur = value.getText().toString().trim();
                        // The minus button stops at 0; empty or non-numeric text jumps to 99.
                        if (StringUtil.isNumer(cur)) {
                            Integer num = Integer.valueOf(cur);
                            if (num > 0)
                                value.setText("" + (--num));
                        } else {
                            value.setText("99");
                        }
                    }
                });
                // The text is set before this call adds its watcher, so this initial value does
                // not run that watcher.
                value.setText(item.getCustom_select_num());
                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String mark = value.getText().toString();
                        int num = 0;
                        try {
                            // Empty or non-integer text counts as 0 for the range check below.
                            num = Integer.parseInt(mark);
                        } catch (NumberFormatException e) {
                            num = 0;
                        }
                        //如果大于等于100
                        if (num >= 100) {
                            value.setText("99");
                        } else if (num < 0) {
                            value.setText("0");
                        }
                        // After a clamp, setText would leave the cursor elsewhere, so it is moved
                        // back to the end of the text.
                        CharSequence text = value.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                        // The outer run for an out-of-range entry ends here, so the clamped value
                        // stored by the inner run is not overwritten.
                        if (num < 0 || num >= 100) {
                            return;
                        }
                        // The raw text is stored, so an empty or non-numeric entry is kept as it
                        // is; later totals and tjdd skip it through isNumer.
                        item.setCustom_select_num(mark);
                        //刷新消耗积分
                        int cjf = 0;
                        for (LpxxBean lpxxBean : list) {
                            if (StringUtil.isNumer(lpxxBean.getLpxx_xhjf()) && StringUtil.isNumer(lpxxBean.getCustom_select_num())) {
                                cjf += Integer.valueOf(lpxxBean.getCustom_select_num()) * Integer.valueOf(lpxxBean.getLpxx_xhjf());
                            }
                        }
                        // Recomputes the total over every item, not only this row, then updates
                        // the button.
                        num(cjf);
                    }
                });
            }
        };
        list_view.setAdapter(adapter);
    }

    /**
     * The user's points balance; it stays 0 until getWdjf parses a value, and any error sets it
     * back to 0.
     */
    private int wdjf = 0;

    /**
     * Reads the balance from the response's "content" string. Success and failure both go on to
     * getMrdz, so the address loads either way.
     */
    public void getWdjf() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jc_yhglJcYhxxDocAction", "getJf") + "&formUnid=96784992C780A19FA39112264293CA63";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // This progress dialog stays open across the chained getMrdz call, which dismisses
                // it.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    wdjf = Integer.valueOf(jsonObject.getString("content"));
                } catch (Exception e) {
                    e.printStackTrace();
                    wdjf = 0;
                }
                getMrdz();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                wdjf = 0;
                getMrdz();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Fills the receiver, phone and address fields from the "content" object and keeps its "dzid"
     * for submission; the dialog is dismissed whether parsing worked or not.
     */
    private void getMrdz() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jc_yhglJcShdzDocAction", "getMrdz") + "&formUnid=86D9D70253869586226DD652FD698D32";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    JSONObject content = jsonObject.getJSONObject("content");

                    shr.setText(String.format("收  货  人 : %s", content.getString("shr")));
                    number.setText(content.getString("lxdh"));
                    shdz.setText(String.format("收货地址 : %s", content.getString("dz")));
                    dzUnid = content.getString("dzid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }


    /**
     * 刷新消耗积分及提交按钮状态
     *
     * @param value 消耗积分
     */
    private void num(int value) {
        num.setText("" + value);
        // The check is strict, so a total equal to the balance can still be submitted. Example:
        // with a balance of 100, a total of 100 gives "提交订单" and 101 gives "积分不足".
        if (wdjf < value) {
            tjdj.setText("积分不足");
            tjdj.setBackgroundResource(R.drawable.shape_jfbz);
        } else {
            tjdj.setText("提交订单");
            tjdj.setBackgroundResource(R.drawable.btn_bg_kscj);
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_lpxq2;
    }
}
