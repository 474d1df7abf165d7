/*
 * Fades a title bar in as a MyScrollView scrolls past the title image. init finds the views under
 * the given root, makes the bar fully transparent and registers this object as the scroll
 * listener. Each scroll event then sets the bar's opacity from the vertical scroll offset.
 */
package com.xd.android.ablx.activity.ab.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.ab.view.MyScrollView;
import com.xd.android.ablx.activity.ab.view.ScrollViewListener;
import com.xd.android.ablx.activity.base.manager.BaseManager;

public class TitleManager extends BaseManager implements ScrollViewListener {
    private MyScrollView sv_scroll;
    private ImageView iv_titleImage;
    private RelativeLayout tilte_layout_tab;
    private TextView tv_status;

    public TitleManager(Context context, View root) {
        super(context, root);
    }

    @Override
    protected void init(View root) {
        sv_scroll = (MyScrollView) root.findViewById(R.id.sv_scroll);
        iv_titleImage = (ImageView) root.findViewById(R.id.iv_titleImage);
        tilte_layout_tab = (RelativeLayout) root.findViewById(R.id.tilte_layout_tab);
        // The bar starts fully transparent, so it stays hidden until the first scroll event
        // changes its opacity.
        tilte_layout_tab.setAlpha(0);
        sv_scroll.setScrollViewListener(this);
    }

    /**
     * 标题图片一半的高度，滑动时据此修改标题栏透明度
     */
    private float imgH = 0;

    @Override
    public void onScrollChanged(int currentX, int currentY, int oldx, int oldy) {
        // The half height is measured again on every event. getHeight() / 2 is integer division,
        // so a 401-pixel image gives 200.
        imgH = iv_titleImage.getHeight() / 2;
        // With imgH at 200, a scroll of 215 makes the bar opaque, a scroll of 100 gives opacity
        // 0.5, and a scroll of 195 falls in the 20-pixel band where the opacity is left unchanged.
        if (currentY > imgH + 10) {//滑动距离超过标题图片一半高度10个像素点
            tilte_layout_tab.setAlpha(1);
        } else if (currentY < imgH - 10) {
            tilte_layout_tab.setAlpha(currentY / imgH);
        }


    }
}
