/*
 * Shows a modal single-choice list in a custom-styled dialog and reports the tapped row back to
 * the caller. Each show method turns its input (a string array or a list of beans read through
 * getName) into a list of row labels and binds them to a ListView with a CommonAdapter. A check
 * mark is drawn on the row whose position equals mSelectedIndex. A tap goes to an
 * OnSingleChoiceClickListener, which receives the row position and then closes the dialog through
 * the shared static dialog field. Every show method sizes the window to half the screen height and
 * 80% of its width.
 */
package com.pelnetro.wellapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.bean.AreaBean;
import com.pelnetro.wellapp.bean.DictionaryBean;
import com.pelnetro.wellapp.bean.WgChildrenBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.OnMyClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Though it extends AlertDialog.Builder, each show method builds and shows a separate Dialog with
 * its own layout, so the builder's own setters and create() play no part in what is shown.
 */
public class SingleChoiceDialog extends AlertDialog.Builder {

    /**
     * Static, so it is shared by every instance and always refers to the dialog most recently
     * created by a show method; OnSingleChoiceClickListener and all button listeners dismiss
     * whatever it refers to at click time.
     */
    private static Dialog dialog;
    private Context mContext;
    /**
     * Row position that gets the check mark; it defaults to 0, so the first row is marked unless
     * setSelectedIndex is called. A value outside 0..size-1, such as -1, leaves every row
     * unmarked.
     */
    private int mSelectedIndex = 0;

    public SingleChoiceDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns this so it can be chained before a show call; rows read the index when they are
     * bound, so set it before showing.
     */
    public SingleChoiceDialog setSelectedIndex(int index) {
        mSelectedIndex = index;
        return this;
    }

    /**
     * Adapts ListView clicks to a simpler callback: subclasses implement onItemSelected and get
     * the dialog plus the tapped position, which matches the index into the array or list passed
     * to the show method because the labels are copied in the same order.
     */
    public abstract static class OnSingleChoiceClickListener implements AdapterView.OnItemClickListener {

        public abstract void onItemSelected(DialogInterface dialog, int selectedIndex);

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The callback runs before dismiss, so the dialog is still showing while the caller
            // handles the selection.
            onItemSelected(dialog, position);
            dialog.dismiss();
        }
    }

    /**
     * With an int title, TextView.setText treats the value as a string resource id, not as text.
     * The items array must be non-null, since its length is read; an empty array shows an empty
     * list with only the cancel button.
     */
    public void showSingleChoice(int title, String[] items,
                                 OnSingleChoiceClickListener onSingleChoiceClickListener) {

        // show() runs before setContentView, and every lookup below goes through the dialog, so
        // views are found only after the layout is set on it.
        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        // The item listener relies on the static dialog already being assigned above, which is why
        // it is registered after the dialog is created.
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        // Copies the array element by element into a list because CommonAdapter takes a List.
        List<String> strList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            strList.add(items[i]);
        }

        // For each row, convert writes the label and shows the check image only when the row's
        // position equals mSelectedIndex.
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                // The text view id comes from the R class of the com.lhh.apst library rather than
                // the app's own R.
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    // Hiding the image for every other row keeps the mark on the selected row
                    // alone, even if a row view had shown it before.
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        // The confirm button is hidden in every variant, so a selection is only reported by
        // tapping a row; its listener only matters if the button is made visible again.
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Cancel only dismisses; the selection listener is not called, so the caller gets no
        // callback for a cancelled choice.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Example: on a 1080 by 1920 display the window becomes 864 wide and 960 high; the casts
        // truncate any fraction.
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Same as the int-title version, except the title is set as literal text.
     */
    public void showSingleChoice(String title, String[] items,
                                 OnSingleChoiceClickListener onSingleChoiceClickListener) {

        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            strList.add(items[i]);
        }

        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Row labels are each bean's getName(), in list order, so position i in the callback is
     * yxfwList.get(i). The list must be non-null because size() is called on it.
     */
    public void showSingleChoice(int title, List<DictionaryBean> yxfwList,
                                 OnSingleChoiceClickListener onSingleChoiceClickListener) {

        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < yxfwList.size(); i++) {
            strList.add(yxfwList.get(i).getName());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);


    }


    /**
     * Same DictionaryBean flow with a literal text title.
     */
    public void showSingleChoice(String title, List<DictionaryBean> yxfwList,
                                 OnSingleChoiceClickListener onSingleChoiceClickListener) {

        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < yxfwList.size(); i++) {
            strList.add(yxfwList.get(i).getName());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

    }


    /**
     * Adds an extra action on the cancel button: besides dismissing, it calls
     * onMyClickListener.run with an empty string, which can be null to skip that call. Row taps
     * work exactly as in the other variants.
     */
    public void showSingleChoice(String title, List<DictionaryBean> yxfwList,
                                 OnSingleChoiceClickListener onSingleChoiceClickListener,
                                 OnMyClickListener onMyClickListener) {

        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < yxfwList.size(); i++) {
            strList.add(yxfwList.get(i).getName());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);
        // The cancel button's label is replaced with the fixed text shown here, only in this
        // variant.
        cancleBtn.setText("不选");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra listener runs before the dialog is dismissed.
                if (onMyClickListener != null) {
                    onMyClickListener.run("");
                }
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Named separately because an overload taking (int, List<AreaBean>, listener) would have the
     * same erasure as the (int, List<DictionaryBean>, listener) one and would not compile. Labels
     * come from AreaBean.getName().
     */
    public void showAreaBeanSingleChoice(int title, List<AreaBean> yxfwList,
                                         OnSingleChoiceClickListener onSingleChoiceClickListener) {

        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < yxfwList.size(); i++) {
            strList.add(yxfwList.get(i).getName());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);


    }

    /**
     * The list comes before the title here because (int, List<WgChildrenBean>, listener) would
     * clash by erasure with the DictionaryBean overload; swapping the order gives a distinct
     * signature. Labels come from WgChildrenBean.getName().
     */
    public void showSingleChoice(List<WgChildrenBean> yxfwList, int title, OnSingleChoiceClickListener onSingleChoiceClickListener) {

        dialog = new Dialog(mContext, R.style.dialog_basic);
        dialog.show();
        dialog.setContentView(R.layout.dialog_task_sendflow_layout);
        TextView titleName = (TextView) dialog.getWindow().findViewById(R.id.dialog_title_name);
        titleName.setText(title);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.list_view);
        listView.setOnItemClickListener(onSingleChoiceClickListener);

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < yxfwList.size(); i++) {
            strList.add(yxfwList.get(i).getName());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, strList, R.layout.listview_item_text) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(com.lhh.apst.library.R.id.text, item);
                if (mSelectedIndex == helper.getPosition()) {
                    helper.getImageView(R.id.delete).setImageResource(R.drawable.ic_checked);
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        Button sureBtn = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        sureBtn.setVisibility(View.GONE);
        Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_btn_cancle);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);


    }

    /**
     * List adapter that draws one row per entry of data, with a check icon on the row at
     * checkindex and optional header text above chosen rows.
     */
    private class GenderAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String[] data;
        private int checkindex = 0;
        /**
         * Maps a row position to header text shown in that row; null when the three-argument
         * constructor is used, in which case no header is set.
         */
        private Map<Integer, String> title;

        public GenderAdapter(Context context, String[] data, int checkedIndex) {
            this.mInflater = LayoutInflater.from(context);
            this.data = data;
            this.checkindex = checkedIndex;
        }

        /**
         * Same as the other constructor but with headers; positions missing from the map get none.
         */
        public GenderAdapter(Context context, String[] data, int checkedIndex, Map<Integer, String> title) {
            this.mInflater = LayoutInflater.from(context);
            this.data = data;
            this.title = title;
            this.checkindex = checkedIndex;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed placeholder values, so the AdapterView cannot
            // give back the row data from them; callers must use the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no state carries
            // over from a previous row.
            View view = mInflater.inflate(R.layout.item_gender, null);
            TextView tvGender = (TextView) view.findViewById(R.id.tv_gender);
            tvGender.setText(data[position]);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            // The header view is only made visible and filled when the map has this position;
            // otherwise its visibility is left as the layout defines it.
            if (title != null && title.containsKey(position)) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title.get(position));
            }
            ImageView checked = (ImageView) view.findViewById(R.id.iv_check);
            // INVISIBLE rather than GONE keeps the icon's space, so unchecked rows stay the same
            // width as the checked one.
            checked.setVisibility(checkindex == position ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
