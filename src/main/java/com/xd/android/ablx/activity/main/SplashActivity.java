/*
 * Splash screen that first requests a start image (action 16), shows it, and runs a countdown.
 * When the countdown ends, a returning user is sent to login; on a first run, a three-page intro
 * pager is shown instead. Both network calls go through the ControllerActivity command queue and
 * return through success or failure, keyed by the action codes 16 and 32. The preference "is_one"
 * records that the intro was finished. "userAccount", "userPass" and "fcnumber" decide whether
 * login() posts an auto-login request (action 32) or opens LoginActivity. A successful login
 * stores the token and the user, then opens MainActivity.
 */
package com.xd.android.ablx.activity.main;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.bean.StartBean;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.MyViewPager;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.KWTimer;
import com.xd.httpconntion.MyApplication;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.JsonUtils;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;
import com.xd.httpconntion.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启屏页面
 */
public class SplashActivity extends BaseActivity {
    private ImageView btn;
    private ImageView iv_start;
    private TextView mTvTimer;
    private ImageView[] imageViews = null;
    private ArrayList<View> firstInViews;
    private MyViewPager mainViewPager;
    /**
     * Set when the user keeps dragging on the last intro page; read and cleared in
     * onPageScrollStateChanged.
     */
    private boolean isDraggedPastEnd = false;
    private LinearLayout layout;
    /**
     * Pixel offset from the previous onPageScrolled call, compared against the next one to detect
     * a drag that no longer moves the pager.
     */
    private int lastValue;
    /**
     * Countdown started once the start-image request answers; its stop callback decides between
     * login and the intro.
     */
    private KWTimer mKWTimer;


    @Override
    public void success(int action, Object data) {
        // Start-image response: the countdown is made visible and started after the try block, so
        // the splash goes on even if the image data cannot be parsed.
        if (action == 16) {
            try {
                StartBean bean = JsonUtils.parseJson2Obj(data.toString(), StartBean.class);
                initImg(bean.thumb, iv_start);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvTimer.setVisibility(View.VISIBLE);
            mKWTimer.start();

        } else if (action == 32) {
            try {
                UserResult model = JsonUtils.parseJson2Obj(data.toString(), UserResult.class);
                Utils.access_token = null;
                Utils.access_token = model.getAccess_token();
                UserDao.getInstance(this).save(model);
                Config.isLogin = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void failure(int action, Object exception) {
        // The network prompt is shown for every failed action; the branches below decide how the
        // splash continues.
        showPromptDialog("亲，你网络不行啊，赶紧去检查下网络");

        // A failed start-image request still starts the countdown, so the splash does not stay
        // stuck on a blank image.
        if (action == 16) {
            mKWTimer.start();
        }
        // A failed auto-login falls back to the manual login screen.
        if (action == 32) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the timer created in init; init must have run for mKWTimer to be non-null
        // here.
        mKWTimer.destroy();
    }

    /**
     * 获取布局ID
     */
    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void init() {
        // The start-image request is sent before the views below are looked up.
        initStart();
        btn = (ImageView) ViewUtils.getView(this, R.id.btn);
        iv_start = (ImageView) ViewUtils.getView(this, R.id.iv_start);
        layout = ViewUtils.getView(this, R.id.layout);
        mTvTimer = ViewUtils.getView(this, R.id.tv_timer);
        mTvTimer.setVisibility(View.GONE);
        // Timer constructed with 5; onRunning writes each current second into the label as a
        // "remaining N seconds" text.
        mKWTimer = new KWTimer(5);
        mKWTimer.setTimerListener(new KWTimer.TimerListener() {
            @Override
            public void onStop() {
                // Both callbacks post their work to the shared uiHandler instead of touching views
                // directly inside the timer callback.
                MyApplication.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTvTimer != null) {
                            mTvTimer.setEnabled(true);
                        }
                        // A returning user (is_one == 1) goes straight to login; anyone else gets
                        // the intro layout revealed, which initOne filled.
                        int isOne = UserInfoSharedPreferences.getInstance().getUserInfoIntKey(instance, "is_one");
                        if (isOne == 1) {
                            login();
                        } else {
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onRunning(final int currentSeconds) {
                MyApplication.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTvTimer != null) {
                            mTvTimer.setText(String.format("剩余%d秒", currentSeconds)
                            );
                        }
                    }
                });
            }
        });
        // Must follow the layout lookup, because initOne adds the pager into that layout.
        initOne();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit button path marks the intro as seen and clears the drag flag so the
                // scroll listener cannot trigger a second login.
                UserInfoSharedPreferences.getInstance().setInt(SplashActivity.this, "is_one", 1);
                isDraggedPastEnd = false;
                login();
            }

        });
    }

    private void initOne() {
        // Only a first run (is_one not 1) builds the intro. For a returning user, mainViewPager
        // and firstInViews stay null and layout stays empty.
        int isOne = UserInfoSharedPreferences.getInstance().getUserInfoIntKey(instance, "is_one");
        if (isOne != 1) {
            // Builds a full-size pager with three full-size images (s1, s2, s3) as its pages; the
            // layout holding it is shown only by the timer's stop callback.
            mainViewPager = new MyViewPager(this);
            mainViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.addView(mainViewPager);
            firstInViews = new ArrayList<View>();
            ImageView view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(R.drawable.s1);
            firstInViews.add(view);
            view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(R.drawable.s2);
            firstInViews.add(view);
            view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(R.drawable.s3);
            firstInViews.add(view);
            mainViewPager.setAdapter(new MainAdapter());
            mainViewPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int arg0) {


                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                            // 在最后一页继续拖动（偏移不变）时标记为可直接进入
                            if (lastValue == arg2
                                    && mainViewPager.getCurrentItem() == firstInViews.size() - 1) {
                                isDraggedPastEnd = true;

                            }

                            // Updated after the comparison so the next callback compares with this
                            // offset. For example, dragging past the last page repeats offset 0,
                            // so 0 == 0 on page index 2 sets the flag.
                            lastValue = arg2;
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                            // Runs on every scroll-state change while on the last page: after an
                            // over-drag it saves is_one and logs in at once, otherwise it reveals
                            // the enter button.
                            if ((mainViewPager.getCurrentItem() == firstInViews.size() - 1)) {

                                if (isDraggedPastEnd) {
                                    UserInfoSharedPreferences.getInstance().setInt(SplashActivity.this, "is_one", 1);
                                    isDraggedPastEnd = false;
                                    login();
                                } else {
                                    btn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
    }

    private void login() {
        // The stored password may be null and is passed on unchanged.
        String phone = UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance, "userAccount");
        String pass = UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance, "userPass");
        // Auto-login runs only when an account is stored and "fcnumber" equals 1; every other
        // case, including a missing account, opens LoginActivity and closes the splash.
        if (phone != null && UserInfoSharedPreferences.getInstance().getUserInfoIntKey(instance, "fcnumber") == 1) {
            gotoLogin(phone, pass);
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void gotoLogin(String phone, String password) {
        // Sends account and password to the login API as action 32; the answer arrives in success
        // or failure above.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("account", phone);
        map.put("password", password);
        ControllerActivity.getInstance().addCommand(32, ApiUrl.loginApi, map, false, true);
    }

    /**
     * Pages are the views already built in firstInViews. instantiateItem attaches and returns the
     * view itself, so the identity check in isViewFromObject matches it.
     */
    private class MainAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return firstInViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(firstInViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(firstInViews.get(position));
            return firstInViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * 获取启屏图
     */
    public void initStart() {
        // Sends action 16 with no parameters; success shows the returned thumb in iv_start.
        HashMap<String, Object> map = new HashMap<String, Object>();
        ControllerActivity.getInstance().addCommand(16, ApiUrl.START, map, false, true);
    }
}
