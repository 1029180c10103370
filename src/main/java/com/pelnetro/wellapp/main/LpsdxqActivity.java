/*
 * Shows the detail screen for the record named by the "unid" intent extra: a status image with
 * three status labels, several labelled text rows, and a list of line items. initData starts two
 * requests in a fixed order. getData loads the record's named fields into the views, and getDdmx
 * then loads the line items into the list field behind the adapter. getDdmx is started from both
 * the success and failure callbacks of getData, so the item list loads even when the first request
 * fails. Both requests share the activity's progress dialog, and on the success path it stays open
 * until getDdmx finishes.
 */
package com.pelnetro.wellapp.main;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.LpddBean;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LpsdxqActivity extends WisdomActivity {

    private TextView shr;
    private TextView number;
    private TextView shdz;
    private TextView kqzl;
    private TextView wlbh;
    private TextView ddbh;
    private TextView ddsj;
    private ImageView zt;
    private TextView dfh;
    private TextView yfh;
    private TextView ywc;
    /**
     * Read from the launching intent. It is posted as "unid" by getData and as "ddid" by getDdmx,
     * and it is null when the extra is absent.
     */
    private String unid;
    private ListView listView;
    /**
     * Backing data for the adapter. getDdmx only ever appends to it and nothing clears it, so rows
     * from each successful item request go after any rows already present.
     */
    private ArrayList<LpddBean> list = new ArrayList<>();
    private CommonAdapter<LpddBean> adapter;

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "礼品详情");
        zt = (ImageView) findViewById(R.id.zt);
        dfh = (TextView) findViewById(R.id.dfh);
        yfh = (TextView) findViewById(R.id.yfh);
        ywc = (TextView) findViewById(R.id.ywc);
        shr = (TextView) findViewById(R.id.shr);
        number = (TextView) findViewById(R.id.number);
        shdz = (TextView) findViewById(R.id.shdz);
        kqzl = (TextView) findViewById(R.id.kqzl);
        wlbh = (TextView) findViewById(R.id.wlbh);
        ddbh = (TextView) findViewById(R.id.ddbh);
        ddsj = (TextView) findViewById(R.id.ddsj);
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initData() {
        unid = getIntent().getStringExtra("unid");
        // Binds each LpddBean to an item_lpdd row. The name and value are copied as text and the
        // count is prefixed with "x", so a getLpdd_dhs() of "3" shows as "x3".
        adapter = new CommonAdapter<LpddBean>(mContext, list, R.layout.item_lpdd) {
            @Override
            public void convert(ViewHolder helper, LpddBean item) {
                // The image is requested only when the picture id is non-empty. Its URL is the
                // project URL from MyApplication, then the downImgAct path with a fixed formUnid,
                // then the picture id.
                if (!TextUtils.isEmpty(item.getLpxx_lptp()))
                    ImageUtil.display(LpsdxqActivity.this, (ImageView) helper.getView(R.id.iv), MyApplication.getInstance().getProjectURL() + "//downImgAct.action?formUnid=255D6B81F0A871FFED81BF7DFFEC898E&picId=" + item.getLpxx_lptp());
                helper.setText(R.id.name, item.getLpxx_lpmc());
                helper.setText(R.id.value, item.getLpxx_xhjf());
                helper.setText(R.id.num, String.format("x%s", item.getLpdd_dhs()));
            }
        };
        // The adapter is attached before getData starts, so the notifyDataSetChanged call in
        // getDdmx refreshes a list that is already on screen.
        listView.setAdapter(adapter);
        getData();
    }

    /**
     * Builds the request URL by passing the app.action base, the action name and the
     * R.string.getDoc method name through SystemUtil.getUrl, then appending a fixed formUnid. The
     * record's unid is sent as a parameter.
     */
    private void getData() {
        String url;
        url = ((MyApplication) mContext.getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "jfglJfLpddDocAction", mContext.getString(R.string.getDoc));
        url += "&formUnid=" + "0D4BD71C1771E68977AEE0D2B9522213";

        RequestParams params = new RequestParams();
        params.put("unid", unid);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // This dialog is not dismissed in onSuccess. It stays up while getDdmx runs, and
                // that request's callbacks close it.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded as UTF-8 and parsed by Gson into ResultData. A missing
                    // content or record-data level throws here, the catch swallows it, and the
                    // views keep their layout text.
                    String recString = new String(bytes, "UTF-8");
                    ResultData rd = new Gson().fromJson(recString, ResultData.class);
                    List<Fields> fields = rd.getContent().getRecordData().getFields();
                    // Fields are matched by name. A field with an empty value is skipped entirely,
                    // and any name not listed below is ignored.
                    for (Fields field : fields) {
                        if (!TextUtils.isEmpty(field.getValue()))
                            if (TextUtils.equals(field.getName(), "lpdd_ddzt")) {
                                // Each status code shows one image and colours its matching label
                                // green_43bf3b, with the other two set to black_555555. For
                                // example, "01" shows yfhpic and turns only yfh green. Any code
                                // other than "00", "01" or "02" leaves the image and colours
                                // unchanged.
                                switch (field.getValue()) {
                                    case "00":
                                        zt.setImageResource(R.drawable.dfhpic);
                                        dfh.setTextColor(getResources().getColor(R.color.green_43bf3b));
                                        yfh.setTextColor(getResources().getColor(R.color.black_555555));
                                        ywc.setTextColor(getResources().getColor(R.color.black_555555));
                                        break;
                                    case "01":
                                        zt.setImageResource(R.drawable.yfhpic);
                                        dfh.setTextColor(getResources().getColor(R.color.black_555555));
                                        yfh.setTextColor(getResources().getColor(R.color.green_43bf3b));
                                        ywc.setTextColor(getResources().getColor(R.color.black_555555));
                                        break;
                                    case "02":
                                        zt.setImageResource(R.drawable.ywc);
                                        dfh.setTextColor(getResources().getColor(R.color.black_555555));
                                        yfh.setTextColor(getResources().getColor(R.color.black_555555));
                                        ywc.setTextColor(getResources().getColor(R.color.green_43bf3b));
                                        break;
                                }
                            } else if (TextUtils.equals(field.getName(), "lpdd_shr")) {
                                shr.setText(String.format("收货人 : %s", field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpdd_shdz")) {
                                shdz.setText(String.format("收货地址 : %s", field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpdd_kdmc")) {
                                kqzl.setText(String.format("物流 : %s", field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpdd_kddh")) {
                                wlbh.setText(String.format("编号 : %s", field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpdd_ddh")) {
                                ddbh.setText(String.format("订单编号 : %s", field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpdd_xdsj")) {
                                ddsj.setText(String.format("下单时间 : %s", field.getValue()));
                            } else if (TextUtils.equals(field.getName(), "lpdd_lxdh")) {
                                // Unlike the other rows, this value is shown with no label prefix.
                                number.setText(field.getValue());
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This call sits outside the try block, so the item list is requested even when
                // parsing the record fails.
                getDdmx();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The dialog is closed here, and getDdmx's own onStart opens it again for the
                // second request.
                dismissProgressDialog();
                getDdmx();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Uses the same base URL, action name and formUnid as getData, but with the literal method
     * "getDdmx". The same unid is posted under the parameter name "ddid".
     */
    private void getDdmx() {
        String url;
        url = ((MyApplication) mContext.getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "jfglJfLpddDocAction", "getDdmx");
        url += "&formUnid=" + "0D4BD71C1771E68977AEE0D2B9522213";

        RequestParams params = new RequestParams();
        params.put("ddid", unid);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    // Expects a top-level object whose "content" is an array. Each element is
                    // turned back into a string and parsed by Gson into an LpddBean, which is
                    // appended to the shared list.
                    JSONArray jsonArray = new JSONObject(recString).getJSONArray("content");
                    for (int in = 0; in < jsonArray.length(); in++) {
                        list.add(new Gson().fromJson(jsonArray.getJSONObject(in).toString(), LpddBean.class));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the dialog closes whether parsing succeeds or
                // throws.
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                // Only this request tells the user about a network failure. A failure in getData
                // passes straight on to this request without a message.
                ToastUtil.showShortToast(mContext, "网络请求失败");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.acticity_lpxq;
    }

}
