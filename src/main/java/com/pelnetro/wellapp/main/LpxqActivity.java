/*
 * Shows one item record and offers either the saveToGwc request or a hand-off to DhspActivity,
 * depending on whether the number returned by getJf covers the item's lpxx_xhjf value. initData
 * starts a chain of requests: getWdjf stores that number in wdjf, then getDoc fills the views and
 * the shared bean, then compares wdjf with the value to pick which buttons to show. The add and dh
 * buttons start hidden and appear only when that comparison passes. jfbz is shown instead when the
 * comparison fails or the item request fails. A RESULT_OK from DhspActivity reruns the chain so
 * the number and the buttons are refreshed.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.LpxxBean;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LpxqActivity extends WisdomActivity {

    private String unid;
    /**
     * Marks the DhspActivity launch so that onActivityResult can recognise its result.
     */
    private static final int REQUESTCODE = 2287;
    private TextView lpjs;
    private TextView title;
    private TextView ssjf;
    private TextView ydhsl;
    private ImageView imageView;
    private Button jfbz;
    private Button add;
    private Button dh;

    /**
     * Stays 0 until getWdjf succeeds, and is reset to 0 on any request or parse failure. At 0, any
     * positive lpxx_xhjf value keeps the action buttons hidden.
     */
    private int wdjf = 0;

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "礼品详情");
        jfbz = (Button) findViewById(R.id.jfbz);
        add = (Button) findViewById(R.id.add);
        dh = (Button) findViewById(R.id.dh);
        // All three buttons start hidden, so nothing can be tapped until getDoc's comparison or
        // its failure callback calls canChange.
        jfbz.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        dh.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.iv);
        title = (TextView) findViewById(com.lhh.apst.library.R.id.title);
        ssjf = (TextView) findViewById(R.id.ssjf);
        ydhsl = (TextView) findViewById(R.id.ydhsl);
        lpjs = (TextView) findViewById(R.id.lpjs);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGwc();
            }
        });
        dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the shared bean in a one-element list and passes it as JSON in the "data"
                // extra. The bean holds only what getDoc has filled so far: the id plus the name,
                // the value and the picture, if those fields arrived.
                Intent intent = new Intent(mContext, DhspActivity.class);
                ArrayList<LpxxBean> list = new ArrayList<LpxxBean>();
                list.add(bean);
                intent.putExtra("data", new Gson().toJson(list));
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    /**
     * Posts the unid to saveToGwc. Success is reported only when the response's "success" string
     * equals "true". Any other value, a JSON error or an HTTP failure shows the failure tip
     * instead.
     */
    private void addGwc() {
        String url;
        url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "jfglJfLpxxDocAction", "saveToGwc");
        url += "&formUnid=" + "255D6B81F0A871FFED81BF7DFFEC898E";
        RequestParams params = new RequestParams();
        params.put("unid", unid);
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    String success = jo.getString("success");
                    if (TextUtils.equals(success, "true")) {
                        AlertBaseHelper.showTip(mContext, null, "加入购物车成功");
                    } else {
                        AlertBaseHelper.showTip(mContext, null, "加入购物车失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertBaseHelper.showTip(mContext, null, "加入购物车失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is closed in onFinish, which the library calls after success or
                // failure. The other requests in this class close it in their individual callbacks
                // instead.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                AlertBaseHelper.showTip(mContext, null, "加入购物车失败");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected void initData() {
        // Storing the id in the bean here is safe because the field initialiser below runs at
        // construction time, before initData.
        unid = getIntent().getStringExtra("unid");
        bean.setJf_lpxx_id(unid);
        getWdjf();
    }

    /**
     * State shared between getDoc, which fills it, and the dh click handler, which serialises it.
     */
    private LpxxBean bean = new LpxxBean();

    /**
     * Posts no parameters and reads "content" as an integer, so "120" becomes 120 and a
     * non-numeric value falls back to 0. getDoc is called from both success and failure, so the
     * item always loads after the number is known.
     */
    public void getWdjf() {
        String url;
        url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "jc_yhglJcYhxxDocAction", "getJf");
        url += "&formUnid=" + "96784992C780A19FA39112264293CA63";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // This is the only dialog opened in the chain. getDoc has no showProgressDialog
                // call, so this dialog stays up until getDoc's success or failure callback closes
                // it.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    wdjf = Integer.valueOf(jo.getString("content"));
                } catch (Exception e) {
                    e.printStackTrace();
                    wdjf = 0;
                }
                getDoc();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                wdjf = 0;
                getDoc();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    public void getDoc() {
        String url;
        url = ((MyApplication) mContext.getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "jfglJfLpxxDocAction", mContext.getString(R.string.getDoc));
        url += "&formUnid=" + "255D6B81F0A871FFED81BF7DFFEC898E";

        RequestParams params = new RequestParams();
        params.put("unid", unid);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    ResultData rd = new Gson().fromJson(recString, ResultData.class);
                    List<Fields> fields = rd.getContent().getRecordData().getFields();
                    // Fields with empty values are skipped, and any name not listed is ignored. A
                    // non-integer lpxx_xhjf value throws inside the loop, the catch swallows it,
                    // and the remaining fields are not processed.
                    for (Fields field : fields) {
                        if (!TextUtils.isEmpty(field.getValue()))
                            if (TextUtils.equals(field.getName(), "lpxx_lpmc")) {
                                bean.setLpxx_lpmc(field.getValue());
                                title.setText(field.getValue());
                            } else if (TextUtils.equals(field.getName(), "lpxx_xhjf")) {
                                bean.setLpxx_xhjf(field.getValue());
                                ssjf.setText(field.getValue());
                                // For example, with wdjf 120 a value of "100" calls
                                // canChange(true) and "150" calls canChange(false). If no
                                // non-empty lpxx_xhjf field arrives, canChange is never called and
                                // all three buttons stay hidden.
                                canChange(wdjf >= Integer.valueOf(field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpxx_dhsl")) {
                                ydhsl.setText(field.getValue());
                            } else if (TextUtils.equals(field.getName(), "lpxx_lptp")) {
                                bean.setLpxx_lptp(field.getValue());
                                ImageUtil.display(mContext, imageView, MyApplication.getInstance().getProjectURL() + "//downImgAct.action?formUnid=255D6B81F0A871FFED81BF7DFFEC898E&picId=" + field.getValue());
                            } else if (TextUtils.equals(field.getName(), "lpxx_lpjs")) {
                                // The description is treated as HTML markup and rendered through
                                // Html.fromHtml.
                                lpjs.setText(Html.fromHtml(field.getValue()));
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a failed item request the action buttons are hidden and jfbz is shown.
                canChange(false);
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Switches between exactly two states: add and dh visible with jfbz hidden, or the reverse.
     */
    private void canChange(boolean canChange) {
        if (canChange) {
            add.setVisibility(View.VISIBLE);
            dh.setVisibility(View.VISIBLE);
            jfbz.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.GONE);
            dh.setVisibility(View.GONE);
            jfbz.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUESTCODE triggers a refresh. Running getWdjf again rewrites the
        // views and re-runs the button comparison with the new number.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    getWdjf();
                    break;
            }
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.acticity_jpxq;
    }

}
