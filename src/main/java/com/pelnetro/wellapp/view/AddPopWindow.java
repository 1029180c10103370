/*
 * Builds popup menus over an Activity in four ways: an icon grid that launches activities by class
 * name, an icon list with a caller's item listener, a full-width text grid that hands the tapped
 * name to an OnMyClickListener, and a wrapper around any caller view at a given size. Each
 * constructor takes or inflates the content view, then sets width, height, focus and outside
 * touch, and some set a background. The show methods then place it centered on screen, as a
 * centered drop-down under an anchor, or as a plain drop-down; two of them close it instead when
 * it is already showing.
 */
package com.pelnetro.wellapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.bean.ButtonBean;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.ocr.demo.ListNoScrollView;

import java.util.List;

public class AddPopWindow extends PopupWindow {
    /**
     * Root of the inflated layout, set as the content view by the first three constructors.
     */
    private View mMenuView;
    private Context context;


    /**
     * Grid of ButtonBean cells from R.layout.popwindow; tapping cell n starts the activity whose
     * class name the n-th bean holds, inside this app's package.
     */
    public AddPopWindow(Activity context, final List<ButtonBean> list) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow, null);
        this.context = context;
        GridNoScrollView no_scroll_grid_view = (GridNoScrollView) mMenuView
                .findViewById(R.id.grid_view);

        no_scroll_grid_view.setAdapter(new CommonAdapter<ButtonBean>(context, list, R.layout.gridview_item_popuwindow_item) {

            @Override
            public void convert(ViewHolder helper, ButtonBean item) {
                helper.setText(R.id.name,item.getName());
                try {
                    // Resolves the bean's picture string as a drawable name in this app's package;
                    // any exception from the lookup or from setting the image is swallowed, so the
                    // cell still shows its name.
                    int picId = context.getResources().getIdentifier(item.getPicture(), "drawable", context.getPackageName());

                    helper.setImageResource(com.lhh.apst.library.R.id.icon, picId);
                }catch (Exception e){

                }

                // The sort view stays hidden but still carries the cell's position as text.
                helper.getView(R.id.sort).setVisibility(View.GONE);
                helper.setText(R.id.sort, helper.getPosition() + "");
            }
        });

        no_scroll_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent= new Intent();

                // position indexes the same list the adapter draws from, and the class name must
                // name an activity that can be started by component, or startActivity throws.
                intent.setClassName(context.getPackageName(), list.get(position).getClassName());
                context.startActivity(intent);
            }

        });
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        int screenWith = context.getWindowManager().getDefaultDisplay().getWidth();
        // Integer math: a 1080-pixel-wide screen gives 1080*5/12 = 450 pixels.
        this.setWidth(screenWith*5/12);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Focusable so the popup takes input such as the back key; outside touches are passed to
        // it so a tap outside can close it.
        this.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.track_map_menu));
    }



    /**
     * List of HistoryBean rows; clicks go straight to the caller's listener, which gets only the
     * position and must map it back to the list itself.
     */
    public AddPopWindow(Activity context, final List<HistoryBean> list, AdapterView.OnItemClickListener listener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_for_listview, null);
        this.context = context;

        ListNoScrollView list_view = (ListNoScrollView) mMenuView
                .findViewById(R.id.list_view);
        list_view.setAdapter(new CommonAdapter<HistoryBean>(context, list, R.layout.listview_item_popwindow_list) {

            @Override
            public void convert(ViewHolder holder, HistoryBean item) {
                holder.setText(com.lhh.apst.library.R.id.text, item.getName());
                try {
                    // Same drawable lookup as the grid; a failure is swallowed and the row keeps
                    // its text.
                    int picId = context.getResources().getIdentifier(item.getPicture(), "drawable", context.getPackageName());

                    holder.setImageResource(com.lhh.apst.library.R.id.icon, picId);
                }catch (Exception e){

                }
            }
        });

        list_view.setOnItemClickListener(listener);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        int screenWith = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setWidth(screenWith*5/12);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
    }


    /**
     * Text-only grid spanning the full screen width; a tap passes the tapped bean's name, not its
     * position, to listener.run.
     */
    public AddPopWindow(Activity context, final List<ButtonBean> list, final OnMyClickListener listener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_for_history, null);
        this.context = context;
        GridNoScrollView no_scroll_grid_view = (GridNoScrollView) mMenuView
                .findViewById(R.id.grid_view);

        no_scroll_grid_view.setAdapter(new CommonAdapter<ButtonBean>(context, list, R.layout.gridview_item_popuwindow_text_item) {

            @Override
            public void convert(ViewHolder helper, ButtonBean item) {
                helper.setText(R.id.name,item.getName());
            }
        });

        no_scroll_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                listener.run(list.get(position).getName());
            }

        });
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        int screenWith = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setWidth(screenWith);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    /**
     * 用自定义view构造PopupWindow
     *
     * @param context     mainActivity
     * @param view        要显示的效果view
     * @param w           显示的宽度
     * @param h           显示的高度
     * @param halfVisiale 是否使用透明背景
     */
    public AddPopWindow(final Activity context, View view, int w, int h, boolean halfVisiale) {
        // w and h go straight to setWidth and setHeight, so they are pixels or PopupWindow size
        // constants such as WRAP_CONTENT.
        this.context = context;
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        // 设置SelectPicPopupWindow的View
        this.setContentView(view);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(w);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(h);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // update() only affects a popup that is already showing; before the first show it changes
        // nothing visible.
        this.update();
        // With halfVisiale a fully transparent ColorDrawable becomes the background; otherwise no
        // background is set here.
        if (halfVisiale) {
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(0000000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
        // Showing and dismissing use the AnimationFade style.
        this.setAnimationStyle(R.style.AnimationFade);
    }

    /**
     * PopupWindow 在屏幕中间显示，已显示时关闭
     *
     * @param view
     */
    public void showBottomWindow(View view) {
        // Toggle: shows the popup centered in the window that holds view, or dismisses it if it is
        // already shown; view only supplies the window.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }


    /**
     * 在view下方水平居中显示popupWindow
     *
     * @param view
     */
    public void showPopWin(View view) {
        // showAsDropDown offsets count from the anchor's bottom-left corner, so shifting left by
        // half the popup width and right by half the anchor width centers the popup under it: a
        // 450-pixel popup under a 200-pixel anchor gets -225 + 100 = -125. The y offset of -80
        // lifts the popup 80 pixels, so it overlaps the anchor's lower part.
        int[] j = new int[2];
        // 获得View实例在屏幕上的位置 store the x和y value in the array whose index is 0 and 1.
        view.getLocationOnScreen(j);
        // 计算出pop的偏移位置
        int xPos = (-this.getWidth() / 2) + (view.getWidth() / 2);
        // 开始显示popu
        this.showAsDropDown(view, xPos, -80);
    }

    public void showPopupWindow(View parent) {
        // Toggles a plain drop-down at parent's bottom-left corner with no offset.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
}
