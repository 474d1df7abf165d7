/*
 * Shows the discovery tab: a titled page whose left button asks, by local broadcast, for the
 * drawer to open, and whose first row opens FriendsMainActivity. getInstance hands out one shared
 * instance, and onDestroy drops it, so a later call builds a fresh one.
 */
package com.xd.android.ablx.activity.main.mainfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.friendscircle.FriendsMainActivity;
import com.xd.android.ablx.utlis.ViewUtils;

@SuppressLint("ValidFragment")
public class FriendsFragment extends BaseLayoutFragment implements View.OnClickListener{

    /**
     * Shared instance handed out by getInstance; it is null before the first call and again after
     * the shared fragment is destroyed.
     */
    private static FriendsFragment instance = null;

    private  FriendsFragment(String TAG){this.TAG=TAG;}

    /**
     * Only the first call creates the fragment. Later calls return the same object, and the TAG
     * they pass is ignored, until the fragment is destroyed with its screen.
     */
    public static FriendsFragment getInstance(String TAG) {
        if (instance == null) {
            synchronized (FriendsFragment.class) {
                instance = new FriendsFragment(TAG);
            }
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the shared fragment clears the field, so destroying some other instance cannot drop
        // the current one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void success(int action, Object data) {

    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void init(View view) {
        TextView titleView = ViewUtils.getView(view, R.id.LText);
        titleView.setText("发现");
        // This fragment is the click listener for both the left button and the first row; onClick
        // tells them apart by view id.
        ViewUtils.setViewOnClickLister(view, this, R.id.LButton, R.id.rl_1);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_friends;
    }



    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i== R.id.LButton) {//左按钮
            // The RECEIVER_PUSH intent with action=drawerLayout goes through
            // LocalBroadcastManager, so only receivers registered with that manager in this app
            // get it.
            Intent push = new Intent("RECEIVER_PUSH");
            push.putExtra("action", "drawerLayout");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(push);

        }else if(i==R.id.rl_1) {//进入朋友圈
            Intent intent = new Intent(mActivity, FriendsMainActivity.class);
            startActivity(intent);
        }

    }
}
