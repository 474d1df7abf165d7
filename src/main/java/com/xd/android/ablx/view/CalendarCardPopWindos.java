/*
 * Shows a month calendar in a dialog, built on a ViewPager that reuses three CalendarCard views.
 * onCreate inflates the layout and calls init, which builds the cards and the adapter and then
 * wires the pager. Each page change goes through measureDirection and then updateCalendarView,
 * which tells one card to move by a month. The page listener steps share mCurrentIndex and
 * mDirection. The cards call back into changeDate, which updates the title, and clickDate, which
 * also closes the dialog and asks the hosting activity to confirm the picked day.
 */
package com.xd.android.ablx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.androidviewmananger.calener.CalendarCard;
import com.brararex.androidviewmananger.calener.CalendarViewAdapter;
import com.brararex.androidviewmananger.calener.CustomDate;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.ToastUtil;

public class CalendarCardPopWindos extends Dialog implements CalendarCard.OnCellClickListener {


    public enum SildeDirection {RIGHT, LEFT, NO_SILDE}

    private CustomDate date;
    private TextView tv_title;
    private ImageView iv_last;
    private ImageView iv_next;

    private SildeDirection mDirection = SildeDirection.NO_SILDE;

    private CalendarViewAdapter<CalendarCard> adapter;
    /**
     * Must equal the page given to setCurrentItem in setViewPager, because measureDirection
     * compares each new page against it to tell the swipe direction.
     */
    private int mCurrentIndex = 498;
    private CalendarCard[] mShowViews;
    private OnDictSelectListener dictSelectListener;
    private Context mContext;
    private int action;
    private ViewPager mViewPager;

    public CalendarCardPopWindos(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    private void init() {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_card);
        // Full width with wrapped height, so the calendar sits as a band instead of filling the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getWindow().getDecorView();
        mViewPager = (ViewPager) findViewById(R.id.vp_calendar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_last = (ImageView) findViewById(R.id.iv_last);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        init();
        // A tap on the window's decor view that no child view takes closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The arrow buttons do not change the month; they only show a toast telling the user to
        // swipe.
        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getContext(), "向左滑屏更换月份");

            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getContext(), "向右滑屏更换月份");

            }
        });

    }

    /**
     * 初始化ViewPager(三个月历视图)的数据
     */
    private void initView() {
        // Three cards are enough because the pager reuses them by position modulo 3; each card
        // gets this dialog as its cell click listener and is set to its starting date by initDate.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < views.length; i++) {
            views[i] = new CalendarCard(mContext, this);
            views[i].initDate();
        }
        adapter = new CalendarViewAdapter<>(views);
        // Seeds date from the first card's getDownDate, so it has a value before any cell is
        // clicked.
        date = adapter.getAllItems()[0].getDownDate();
        setViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        // Starts far from page 0 so the user can swipe both ways; keep it in step with
        // mCurrentIndex.
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The direction must be set before updateCalendarView runs, because that method
                // reads mDirection and then resets it.
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 根据新页码与当前页码判断滑动方向
     */
    private void measureDirection(int position) {

        // An equal position leaves mDirection as it is, which is NO_SILDE after every update, so
        // no card moves.
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;

        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;
    }

    /**
     * 更新日历视图
     */
    private void updateCalendarView(int position) {
        mShowViews = adapter.getAllItems();

        if (mDirection == SildeDirection.RIGHT) {
            // Example: swiping from page 498 to 499 sets RIGHT and calls rightSlide on card 499 %
            // 3 = 1; swiping back to 498 sets LEFT and calls leftSlide on card 498 % 3 = 0.
            mShowViews[position % mShowViews.length].rightSlide();

        } else if (mDirection == SildeDirection.LEFT) {
            mShowViews[position % mShowViews.length].leftSlide();
        }

        // Reset so that a later call without a page change cannot repeat the slide.
        mDirection = SildeDirection.NO_SILDE;
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflates the layout with mContext and no parent, then hands the view to Dialog's View
        // overload.
        setContentView(LayoutInflater.from(mContext)
                .inflate(layoutResID, null));
    }

    public void closeMenu() {
        super.dismiss();
        if (dictSelectListener != null) {
            dictSelectListener.onDismiss(action);
        }
    }

    public void setOnDictSelectListener(OnDictSelectListener dictSelectListener) {
        this.dictSelectListener = dictSelectListener;
    }

    @Override
    public void clickDate(CustomDate date) {//响应点击日期事件
        // Stores the picked day, closes the calendar, then asks for confirmation through the
        // hosting activity; mContext must be a BaseActivity or the cast throws ClassCastException.
        this.date = date;
        dismiss();
        tv_title.setText(date.year + "年" + date.month + "月");
        ((BaseActivity) mContext).showPromptDialog("是否确认出发时间为" + date.year + "年" + date.month + "月" + date.day + "日", new ProgressDialog.DialogListener() {
            @Override
            public void doComfirm(int flag) {

            }

            @Override
            public void doCancel(int flag) {
            }

            @Override
            public void doBack(int flag) {
            }
        }, 1, true, true);
    }

    @Override
    public void changeDate(CustomDate date) {  //滑动ViewPager响应的事件
        // Called when a card moves to another month; only the title follows the change, and the
        // date field keeps its value.
        tv_title.setText(date.year + "年" + date.month + "月");

    }
}
