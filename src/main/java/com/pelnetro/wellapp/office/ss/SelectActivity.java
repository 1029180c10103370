/*
 * Shows a single-choice list and returns the tapped row to the caller. The rows are either a plain
 * string list (data_type "old") or dictionary entries parsed from a JSON "data" extra. Tapping a
 * row or the return button sends back the row index as "which", the caller's "id", and the chosen
 * text as "result". A dictionary row with a nonzero sub-count shows an arrow icon.
 */
package com.pelnetro.wellapp.office.ss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.bean.MultiDicListBran;
import com.pelnetro.wellapp.bean.MutiDictionary;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.TopUtil;

import java.util.ArrayList;

public class SelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;

    private CommonAdapter<MutiDictionary> adapter;

    private CommonAdapter<String> adapter1;

    /**
     * Index of the tapped row; -1 means nothing has been chosen yet.
     */
    private int which = -1;

    private ArrayList<MutiDictionary> dbList;

    private ArrayList<String> dbList1;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // Requires a "title" extra. Colons are stripped, so "Type:" becomes "Type".
        String title = getIntent().getStringExtra("title").replaceAll(":", "")
                .trim();
        TopUtil.updateTitle(this, R.id.top_title, title);
        findViewById(R.id.btn_return).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        intent = new Intent();
        // The comparison ignores case, so "OLD" also selects the plain string list.
        if (getIntent().hasExtra("data_type")
                && getIntent().getStringExtra("data_type")
                .equalsIgnoreCase("old")) {
            dbList1 = getIntent().getStringArrayListExtra("data");
            adapter1 = new CommonAdapter<String>(this, dbList1,
                    R.layout.item_professional) {

                @Override
                public void convert(ViewHolder helper, String item) {
                    helper.setText(R.id.item_name, item);
                    helper.getView(R.id.iv_turn).setVisibility(View.GONE);
                }

            };
            listView.setAdapter(adapter1);
            listView.setOnItemClickListener(this);
        } else {
            // When "data" is missing or empty, dbList stays null.
            if (getIntent().getStringExtra("data") != null && !getIntent().getStringExtra("data").isEmpty()){
                MultiDicListBran list = new Gson().fromJson(getIntent().getStringExtra("data"),
                        MultiDicListBran.class);
                dbList = list.getSbkh();
            }
            adapter = new CommonAdapter<MutiDictionary>(this, dbList,
                    R.layout.item_professional) {

                @Override
                public void convert(ViewHolder helper, MutiDictionary item) {
                    helper.setText(R.id.item_name, item.getName());
                    if (item.getSubCount() != 0) {
                        helper.getView(R.id.iv_turn).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_turn).setVisibility(View.GONE);
                    }
                }

            };

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press records the current result before the default handling, so a back press
        // finishes with "which" -1 and no "result".
        intent.putExtra("which", which);
        intent.putExtra("id", getIntent().getIntExtra("id", -1));
        setResult(Activity.RESULT_OK, intent);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        which = position;
        putResult();
    }

    /**
     * The "id" extra is echoed back so the caller can tell which field the choice belongs to. The
     * data_type test is repeated so the index is read from the same list that was shown.
     */
    private void putResult() {
        intent.putExtra("which", which);
        intent.putExtra("id", getIntent().getIntExtra("id", -1));
        // The return button before any tap leaves "which" at -1, so no "result" extra is added.
        if (which != -1) {
            if (getIntent().hasExtra("data_type")
                    && getIntent().getStringExtra("data_type")
                    .equalsIgnoreCase("old")) {
                intent.putExtra("result", dbList1.get(which));
            } else {
                intent.putExtra("result", dbList.get(which).getName());
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        putResult();
    }

}
