/*
 * Shows the 阿波 tab: a fixed two-row list built in init from drawable resources and English
 * captions, with the user's avatar on the left button. Tapping row position 1 or 2 opens one of
 * two detail activities, and the left button asks, by local broadcast, for the drawer to open.
 * onStart refreshes the avatar from UserDao each time the fragment starts.
 */
package com.xd.android.ablx.activity.main.mainfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshListView;
import com.brararex.androidviewmananger.widget.CircleImageView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.ab.ShDetails2Activity;
import com.xd.android.ablx.activity.ab.ShDetailsActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//阿波
@SuppressLint("ValidFragment")
public class MineFragment extends BaseLayoutFragment implements AdapterView.OnItemClickListener {


    public MineFragment(String TAG){
        this.TAG=TAG;
    }

    private PullToRefreshListView listView;
    private CircleImageView LButton;
    /**
     * Gates onItemClick. It is true from construction and is checked before any screen is opened.
     */
    private boolean isNot = true;
    /**
     * Row data: each map holds a drawable id under iv_name and iv_image and a caption under
     * tv_nameY, the keys that mNot reads.
     */
    private List<HashMap<String, Object>> list;
    private BaseAdapterAdvance not_adapter;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onStart() {
        super.onStart();
        //每次启动Fragment重新获取用户信息
        UserResult userResult = UserDao.getInstance(mActivity).get();
        // With no stored user, the button keeps its current image.
        if (userResult != null) {
            initImg(userResult.getAvatar(), LButton);
        }
    }

    @Override
    public void init(View view) {//阿波

        TextView titleView = ViewUtils.getView(view, R.id.LText);
        listView = ViewUtils.getView(view, R.id.listView);
        titleView.setVisibility(View.VISIBLE);
        LButton= ViewUtils.getView(view,R.id.LButton);
        titleView.setText("阿波");

        // The two rows are built in code rather than requested, which is why success and failure
        // do nothing.
        list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("iv_name", R.drawable.aboguanjia);
        map1.put("tv_nameY", "HOUSEKEEPER");
        map1.put("iv_image",R.drawable.banner1);
        list.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("iv_name", R.drawable.aboshouhu);
        map2.put("tv_nameY", "GUARD");
        map2.put("iv_image",R.drawable.banner2);
        list.add(map2);

        // The adapter binds each row through mNot, which reads from list by position.
        not_adapter = new BaseAdapterAdvance<HashMap<String, Object>>(mActivity, list, R.layout.item_mine_not, mNot);
        listView.setAdapter(not_adapter);
        listView.setOnItemClickListener(this);

        LButton.setOnClickListener(new View.OnClickListener() {//左拉窗口
            @Override
            public void onClick(View v) {
                Intent push = new Intent("RECEIVER_PUSH");
                push.putExtra("action", "drawerLayout");
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(push);
            }
        });
    }

    BaseAdapterAdvance.ItemViewHandler mNot = new BaseAdapterAdvance.ItemViewHandler() {
        @Override
        public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
            HashMap<String, Object> map = list.get(position);

            ImageView iv_name = vh.getView(R.id.iv_name);
            TextView tv_nameY = vh.getView(R.id.tv_nameY);
            ImageView iv_image = vh.getView(R.id.iv_image);

            // The stored values are boxed Integer drawable ids, so the cast to int unboxes them; a
            // missing key would give null and throw here.
            Drawable d1 = getResources().getDrawable((int) map.get("iv_name"));
            Drawable d2 = getResources().getDrawable((int) map.get("iv_image"));

            iv_name.setImageDrawable(d1);
            iv_image.setImageDrawable(d2);
            // Joining with an empty string turns the stored Object into its text.
            tv_nameY.setText(""+map.get("tv_nameY"));

        }
    };


    @Override
    public void success(int action, Object data) {

    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only positions 1 and 2 open a screen: 1 goes to ShDetails2Activity and 2 goes to
        // ShDetailsActivity. Any other position, 0 included, does nothing.
        if (isNot) {
            if (position == 1) {//管家
                Intent intent = new Intent(getActivity(), ShDetails2Activity.class);
                startActivity(intent);
            } else if (position == 2) {//守护
                Intent intent = new Intent(getActivity(), ShDetailsActivity.class);
                startActivity(intent);
            }
        }
    }
}
