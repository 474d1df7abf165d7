/*
 * Shows one school in a two-page vertical pager, with the main view on page 0 and the info view on
 * page 1. A title bar fades in as the user scrolls toward page 1. init reads school_id and, if it
 * is non-zero, requests the school info (action 16), whose reply fills both pages. Adding and
 * removing the collect mark use type 2; their replies update result.is_collect and tell the main
 * view to refresh its collect display.
 */
package com.xd.android.ablx.activity.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brararex.androidviewmananger.widget.VerticalPagerAdapter;
import com.brararex.androidviewmananger.widget.VerticalViewPager;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.shop.bean.SchoolInfoResult;
import com.xd.android.ablx.activity.shop.view.school.SchoolInfoView;
import com.xd.android.ablx.activity.shop.view.school.SchoolMainView;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

/**
 * @see 院校详情
 * 
 */
public class SchoolInfoMainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Title bar kept hidden on page 0; its background alpha follows the scroll toward page 1.
	 */
	private RelativeLayout tilte_layout_tab;
	private SchoolMainView mainView;
	private PratyDetailVericalAdapter detailAdapter;
	/**
	 * Taken from the intent extra, with 0 when it is absent; 0 means no request is sent.
	 */
	private int school_id;
	private SchoolInfoView infoView;
	private VerticalViewPager verticalViewPager;
	/**
	 * Page index last given to onPageScrolled; the scroll-state callback uses it to settle the bar
	 * hidden on page 0 or opaque on page 1.
	 */
	private int lastValue;
	/**
	 * Null until the action 16 reply parses; the collect replies touch it only when it is set.
	 */
	private SchoolInfoResult result;

	@Override
	public int getLayout() {
		return R.layout.activity_school_detail;
	}

	@Override
	public void init() {
		setLeftImage();
		setTitle("院校详情");
		tilte_layout_tab = (RelativeLayout) ViewUtils.getView(this,
				R.id.tilte_layout);
		tilte_layout_tab .setVisibility(View.GONE);
		verticalViewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager);
		
		detailAdapter = new PratyDetailVericalAdapter();
		verticalViewPager.setAdapter(detailAdapter);

		mainView = new SchoolMainView(this);
		infoView = new SchoolInfoView(this);
		school_id = this.getIntent().getIntExtra("school_id", 0);
		if (school_id != 0) {
			getSchoolInfo();
		}
		verticalViewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						lastValue = position;
						// An offset of 0.5 toward page 1 gives alpha 127.
						int alpha = (int) (255 * positionOffset);
						if (tilte_layout_tab.getVisibility() == View.VISIBLE) {
							if (alpha >= 0) {
								// Resting exactly on page 1 keeps the bar fully opaque instead of
								// alpha 0.
								if (position == 1 && lastValue == 1 && alpha == 0) {
									tilte_layout_tab.getBackground().setAlpha(
											255);
								} else {
									tilte_layout_tab.getBackground().setAlpha(
											alpha);
								}
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// 1: dragging, 0: idle
						if (lastValue == 0 && state == VerticalViewPager.SCROLL_STATE_DRAGGING) {
							if (tilte_layout_tab.getVisibility() == View.GONE) {
								tilte_layout_tab.setVisibility(View.VISIBLE);
							}
						}
						// When scrolling stops, page 0 hides the bar at alpha 0 and page 1 shows
						// it at alpha 255.
						if (lastValue == 0) {
							if (state == VerticalViewPager.SCROLL_STATE_IDLE) {
								tilte_layout_tab.getBackground().setAlpha(0);
								tilte_layout_tab.setVisibility(View.GONE);
							}
						} else if (lastValue == 1) {
							if (state == VerticalViewPager.SCROLL_STATE_IDLE) {
								tilte_layout_tab.getBackground().setAlpha(255);
								tilte_layout_tab.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Two fixed pages, 0 for mainView and 1 for infoView; the same view instances are added on
	 * creation and removed on destruction.
	 */
	private class PratyDetailVericalAdapter extends VerticalPagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 1) {
				view = infoView;
			} else if (position == 0) {
				view = mainView;
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

	}

	/**
	 * 获取数据
	 */
	private void getSchoolInfo() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// The reply arrives in success as action 16; failure does nothing.
		maps.put("school_id", school_id);
		ControllerActivity.getInstance().addCommand(
				16, ApiUrl.SCHOOL_INFO, maps, true, true);
	}

	/**
	 * 添加收藏
	 */
	public void addCollect() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Type 2 marks a school; the goods screen sends 1.
		maps.put("type", 2);
		maps.put("id", school_id);
		ControllerActivity.getInstance().addCommand(
				48, ApiUrl.ADDCOLLECT, maps, true,
				true);
	}

	/**
	 * 取消收藏
	 */
	public void delCollect() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("type", 2);
		// Removal sends the id as a string under "ids", while adding sends an int under "id".
		maps.put("ids", school_id + "");
		ControllerActivity.getInstance().addCommand(
				64, ApiUrl.DELCOLLECT, maps, true,
				true);
	}

	@Override
	public void success(int action, Object data) {
		// Dispatches on the action number that was given to addCommand.
		if (action == 16) {
			try {
				result = JsonUtils.parseJson2Obj(data.toString(),
						SchoolInfoResult.class);
				mainView.setData(result);
				infoView.setData(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action == 48) {
			this.noDataView("成功收藏");
			// result is null until the action 16 reply has been parsed; then there is no icon to
			// update.
			if (result != null) {
				result.is_collect = 1;
				// The flag is updated first so the main view can read the new state when it
				// refreshes.
				mainView.setCollect();
			}
		} else if (action == 64) {
			this.noDataView("取消收藏成功");
			if (result != null) {
				result.is_collect = 0;
				mainView.setCollect();
			}
		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
