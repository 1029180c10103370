/*
 * Loads a server task list into a non-scrolling list view when the lazy fragment builds its view,
 * using the same layout, row design and detail flow as HotestTaskFragment but a different
 * dataListUnid. onCreateViewLazy runs the base setup, inflates the layout, wraps thingList2 in an
 * adapter and calls getData3. getData3 replaces thingList2 with the parsed data array. A row click
 * opens RwxqActivity for result with code 1000, and a RESULT_OK return triggers getData3 again.
 */
package com.pelnetro.wellapp.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.LazyFragment;
import com.pelnetro.wellapp.bean.LastestTask;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.RwxqActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ocr.demo.ListNoScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LasterTaskFragment extends LazyFragment {
    private ListNoScrollView listView2;
    private CommonAdapter<LastestTask> adapter2;
    /**
     * Filled only by getData3, which clears it and adds the parsed tasks in server order.
     */
    private List<LastestTask> thingList2 = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState, boolean isPrepared) {
        // The base implementation runs first, before this fragment sets its content view.
        super.onCreateViewLazy(savedInstanceState, isPrepared);
        setContentView(R.layout.fragment_lastertask);
        listView2 = (ListNoScrollView) findViewById(R.id.list_view2);
        adapter2 = new CommonAdapter<LastestTask>(getContext(), thingList2, R.layout.listview_item_lastesttask) {
            @Override
            public void convert(final ViewHolder helper, LastestTask item) {
                // A field is written only when non-empty; an empty name, points value or view
                // count leaves the row view's existing text in place.
                if (StringUtil.isEmpty(item.getRwxx_rwmc())) {

                } else {
                    helper.setText(R.id.task_bt, item.getRwxx_rwmc());
                }
                if (StringUtil.isEmpty(item.getRwxx_rwjf())) {

                } else {
                    helper.setText(R.id.task_jf, item.getRwxx_rwjf());
                }
                if (StringUtil.isEmpty(item.getRwxx_llrc())) {

                } else {
                    helper.setText(R.id.task_ll, item.getRwxx_llrc());
                }
                helper.getView(R.id.rw_lin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent rwxqIntent = new Intent(mContext, RwxqActivity.class);
                        // The task is looked up in thingList2 by the holder's position when the
                        // click happens, and its id goes to the detail screen as docUnid.
                        rwxqIntent.putExtra("docUnid", thingList2.get(helper.getPosition()).getJf_rwxx_id());
                        rwxqIntent.putExtra("hotorlastest", "1");
                        // Request code 1000 is what onActivityResult checks; starting from the
                        // fragment sends the result back here.
                        startActivityForResult(rwxqIntent, 1000);
                    }
                });
            }
        };
        listView2.setAdapter(adapter2);
        // Loads once when the view is built; later reloads come only from a RESULT_OK return in
        // onActivityResult.
        getData3();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 从任务详情页返回后，根据返回码决定是否刷新列表
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's code 1000 with RESULT_OK reloads; other results keep the list
        // as it is.
        if (requestCode == 1000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    getData3();
                    break;
            }
        }

    }

    public void getData3() {
        String projectUrl = ((MyApplication) getContext().getApplicationContext()).getProjectURL() + "/app.action";
        final String requestUrl = SystemUtil.getNotIsPhoneUrl(getContext(), projectUrl, "rwcjJfRwxxDataListAction", getContext().getString(R.string.getData));
        // This dataListUnid selects the list; no other request parameters are sent.
        String requestUrl2 = requestUrl + "&dataListUnid=84c773e8c6f444ac8a8f82b8ec3a8284";
        RequestParams requestParams = new RequestParams();
        RequestUtil.asyncRequest(getContext(), requestUrl2, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is closed in onFinish, which follows success and failure
                // alike.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The list is cleared before the body is parsed, so an unparsable body leaves
                    // thingList2 empty.
                    if (thingList2 != null) {
                        thingList2.clear();
                    }
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(recString);
                    JSONArray dataArry = new JSONArray(object.get("data").toString());
                    for (int i = 0; i < dataArry.length(); i++) {
                        Gson gson = new Gson();
                        LastestTask fromJson = gson.fromJson(dataArry.get(i).toString(), LastestTask.class);
                        thingList2.add(fromJson);
                    }
                    // The adapter is told to redraw only after every element has been added.
                    adapter2.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged; thingList2 keeps its previous rows.
                if (error != null) {
                    error.printStackTrace();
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
        });
    }
}
