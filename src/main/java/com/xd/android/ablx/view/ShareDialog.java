/*
 * Full-screen dialog offering five share targets in a grid; tapping one shares the title, content,
 * url and bitmap stored by setShareData and then closes the dialog. Positions 0 and 1 go through
 * WeChatUtil, 2 and 3 go through the Tencent client held by the application with the given
 * activity, and 4 only shows a toast. Results of the Tencent calls come back to BaseUiListener,
 * which shows toasts on error and on completion. setShareData must run before a tap, because the
 * share calls read those fields at that moment.
 */
package com.xd.android.ablx.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollGridView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.WeChatUtil;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    /**
     * Static, so every dialog shares one list filled once at class load; its order must match the
     * position branches in onItemClick.
     */
    private static List<ShareBean> Lists = new ArrayList<ShareBean>();
    private NoScrollGridView gridView;
    private BaseAdapterAdvance adapterAdvance;
    private final int ItemResId = R.layout.share_item;
    private MyApplication application;

    static {
        Lists.add(new ShareBean("微信", R.drawable.share_wx, 1));
        Lists.add(new ShareBean("朋友圈", R.drawable.share_wx_f, 1));
        Lists.add(new ShareBean("QQ空间", R.drawable.share_qq_z, 1));
        Lists.add(new ShareBean("QQ", R.drawable.share_qq, 1));
        Lists.add(new ShareBean("新浪", R.drawable.share_wb, 1));

    }

    /**
     * The activity is passed to the Tencent share calls, and the application is passed to every
     * share call.
     */
    public ShareDialog(Context context, MyApplication application, BaseActivity activity) {
        super(context, R.style.MyDialog);
        this.application = application;
        this.activity = activity;
    }

    private String title, content, url;
    private Bitmap bmp;
    private BaseActivity activity;
    /**
     * One listener instance reused for every Tencent share started from this dialog.
     */
    public BaseUiListener listener = new BaseUiListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_share_gridview);
        // Stretches the dialog window to the full screen after the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        gridView = (NoScrollGridView) findViewById(R.id.grid);

        adapterAdvance = new BaseAdapterAdvance<ShareBean>(getContext(), Lists, R.layout.share_item, ItemViewHandler);
        gridView.setAdapter(adapterAdvance);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Branches by grid position, not by ShareBean.id, so reordering Lists changes
                // which action each icon triggers.
                if (arg2 == 0) {
                    WeChatUtil.shareToFriend(title, content, bmp, url, application);

                } else if (arg2 == 1) {
                    WeChatUtil.shareToCircle(title, content, bmp, url, application);
                } else if(arg2==2)
                {
                    shareToQzone();
                }
                else if(arg2==3)
                {
                    shareToQQ();
                }
                else if(arg2==4)
                {
                    ToastUtil.show(getContext(), "新浪分享");
                }
                // Runs after every tap, including the toast-only last item.
                dismiss();

            }

        });

    }

    /**
     * Builds the parameter bundle for a Qzone share with the stored text and link; the image list
     * is sent empty.
     */
    private void shareToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        ArrayList<String> imgs = new ArrayList<String>();
        params.putStringArrayList("imageUrl", imgs);
        application.mTencent.shareToQzone(activity, params, listener);

    }

    /**
     * Same text fields as the Qzone share, but with a different request type and no image list.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        application.mTencent.shareToQQ(activity, params, listener);

    }

    /**
     * Binds each cell's name and draws its icon above the text.
     */
    BaseAdapterAdvance.ItemViewHandler ItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {

        @Override
        public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
            ShareBean result = Lists.get(position);

            TextView tv_title = (TextView) vh.getView(R.id.tv_title);
            tv_title.setText(result.name);
            Drawable drawable = getContext().getResources().getDrawable(result.ImgId);
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        }
    };

    /**
     * Holder for a grid entry: label, drawable resource id and an id that the click handling does
     * not read.
     */
    public static class ShareBean {
        public String name;
        public int ImgId;
        public int id;

        public ShareBean(String name, int ImgId, int id) {
            this.name = name;
            this.ImgId = ImgId;

            this.id = id;

        }

    }

    /**
     * Only stores the payload; nothing is shared until a grid item is tapped.
     */
    public void setShareData(String title, String content, String url, Bitmap bmp) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.bmp = bmp;

    }

    /**
     * The private constructor means only this dialog creates the listener, through its listener
     * field.
     */
    public class BaseUiListener implements IUiListener {

        private BaseUiListener() {
        }

        @Override
        public void onError(UiError e) {
            // Both branches show errorMessage, so errorDetail does not change what the user sees.
            if (e.errorDetail == null) {
                ToastUtil.show(getContext(), e.errorMessage);
            } else {
                ToastUtil.show(getContext(), e.errorMessage);
            }

        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            // Any completed response shows the same success toast; the response object is not
            // inspected.
            ToastUtil.show(getContext(), "成功");

        }
    }
}
