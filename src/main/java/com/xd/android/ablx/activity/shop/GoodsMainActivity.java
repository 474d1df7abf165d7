/*
 * Shows one product in a two-page vertical pager, with a locked right-hand drawer menu and buttons
 * to add it to the cart, collect it, contact service and confirm an order. init reads goods_id
 * from the intent and requests the goods info (action 16). Each request goes through
 * ControllerActivity with an action number, and its reply comes back to success or failure under
 * that same number. The info reply fills both pages and the menu, then chains a parameters request
 * (action 10) for the menu's service grid. Confirming an order chains an add-to-cart (32) with a
 * cart fetch (80), then opens ConfirmOrderActivity with this product's cart entries.
 */
package com.xd.android.ablx.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brararex.androidviewmananger.widget.VerticalPagerAdapter;
import com.brararex.androidviewmananger.widget.VerticalViewPager;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.cart.bean.CartItemBean;
import com.xd.android.ablx.activity.shop.bean.GoodsInfoResult;
import com.xd.android.ablx.activity.shop.bean.GoodsParamsBean;
import com.xd.android.ablx.activity.shop.view.GoodsInfoView;
import com.xd.android.ablx.activity.shop.view.GoodsMainView;
import com.xd.android.ablx.activity.shop.view.GoodsRightMenuView;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.TpyeGridListLayout;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @see 商品详情
 */
public class GoodsMainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Title bar that starts hidden on page 0; its background alpha follows the scroll toward page
	 * 1.
	 */
	private RelativeLayout tilte_layout_tab;
	private GoodsMainView mainView;
	private PratyDetailVericalAdapter detailAdapter;
	private GoodsRightMenuView goodsRightMenuView;
	/**
	 * Taken from the intent extra, with 0 when it is absent; 0 means no info request is sent.
	 */
	private int goods_id;
	private GoodsInfoView infoView;
	private VerticalViewPager verticalViewPager;
	private DrawerLayout drawerLayout;
	/**
	 * Set by confirmOrder so the add-to-cart reply (action 32) goes on to fetch the cart instead
	 * of just reporting success; cleared on the cart reply or on a failed add or cart request.
	 */
	private boolean isConfirmOrder;
	/**
	 * Page index last given to onPageScrolled; onPageScrollStateChanged reads it to decide whether
	 * the bar settles hidden (page 0) or opaque (page 1).
	 */
	private int lastValue;
	private TextView tv_collect;
	/**
	 * Parsed goods info; null until the action 16 reply parses, and addCart and getCartList send
	 * nothing while it is null.
	 */
	private GoodsInfoResult result;

	@Override
	public int getLayout() {
		return R.layout.activity_goods_info_layout;
	}

	@Override
	public void init() {
		setLeftImage();
		setTitle("商品详情");
		infoView = new GoodsInfoView(this);
		mainView = new GoodsMainView(this);
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_add_cart,
				R.id.tv_collect, R.id.tv_server, R.id.tv_confirm_order);
		tilte_layout_tab = (RelativeLayout) ViewUtils.getView(this,
				R.id.tilte_layout);
		tv_collect = (TextView) ViewUtils.getView(this, R.id.tv_collect);
		// Hidden because the pager opens on page 0, the main view.
		tilte_layout_tab.setVisibility(View.GONE);
		verticalViewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager);
		detailAdapter = new PratyDetailVericalAdapter();
		verticalViewPager.setAdapter(detailAdapter);
		// 侧滑菜单
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// Locked closed, so the user cannot swipe the drawer open; it still opens from code
		// through openDrawer in showDrawableLayout.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.closeDrawers();
		goodsRightMenuView = new GoodsRightMenuView(this, drawerLayout, null);
		goods_id = this.getIntent().getIntExtra("goods_id", 0);
		if (goods_id != 0) {
			getGoodsInfo();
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
						// positionOffset runs from 0 up to just below 1 while moving toward the
						// next page, so an offset of 0.4 gives alpha 102.
						int alpha = (int) (255 * positionOffset);
						if (tilte_layout_tab.getVisibility() == View.VISIBLE) {
							if (alpha >= 0) {
								// Resting exactly on page 1 gives offset 0; the bar is then kept
								// fully opaque instead of being given alpha 0.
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
						// it at alpha 255, so it never stays half faded.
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
	 * 获取商品信息
	 */
	private void getGoodsInfo() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// The reply arrives in success or failure as action 16.
		maps.put("goods_id", goods_id);
		ControllerActivity.getInstance().addCommand(16, ApiUrl.ShopDetail,
				maps, true, true);
	}

	/**
	 * Parameters are requested after the goods info arrives, keyed by its good_type; success fills
	 * the menu's service grid from them.
	 */
	private void getGoodsParams(int good_type) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("good_type", good_type);
		ControllerActivity.getInstance().addCommand(10, ApiUrl.ShopParams,
				maps, true, true);
	}

	/**
	 * Toggles the right drawer; because init locks it against swipes, it opens only through code
	 * such as this.
	 */
	public void showDrawableLayout() {
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	/**
	 * Two fixed pages: position 0 is mainView and position 1 is infoView. The same view instances
	 * are added when a page is created and removed when it is destroyed.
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

	public void addCollect() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Type 1 marks a goods item; the school screen sends 2.
		maps.put("type", 1);
		maps.put("id", goods_id);
		ControllerActivity.getInstance().addCommand(48, ApiUrl.ADDCOLLECT,
				maps, true, true);
	}

	public void delCollect() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("type", 1);
		// Removal sends the id as a string under "ids", while adding sends an int under "id".
		maps.put("ids", goods_id + "");
		ControllerActivity.getInstance().addCommand(64, ApiUrl.DELCOLLECT,
				maps, true, true);
	}

	@Override
	public void success(int action, Object data) {
		// Dispatches on the action number that was given to addCommand.
		if (action == 16) {
			try {
				result = JsonUtils.parseJson2Obj(data.toString(),
						GoodsInfoResult.class);
			} catch (Exception e) {
				e.printStackTrace();
				this.noDataView("商品信息获取失败");
				this.finish();
			}
			if (result != null) {
				mainView.setData(result);
				infoView.setData(result);
				Drawable drawable = getResources().getDrawable(
						R.drawable.goods_info_sc);
				// is_collect 1 picks the sc icon; any other value keeps goods_info_sc.
				if (result.is_collect==1) {
					drawable = getResources().getDrawable(R.drawable.sc);
				}
				tv_collect.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable, null, null);
				goodsRightMenuView.setData(result);
				// The parameters request depends on good_type, so it is sent only after the info
				// has arrived.
				getGoodsParams(result.good_type);
			}
		} else if (action == 10) {
			try {
				GoodsParamsBean params = JsonUtils.parseJson2Obj(
						data.toString(), GoodsParamsBean.class);
				List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
				// Each service_commitment string becomes a TypeBean whose id is its index, so
				// ["a","b"] gives ids "0" and "1". If the parse fails, the exception is caught and
				// the grid is left as it was.
				for (int i = 0; i < params.service_commitment.length; i++) {
					TpyeGridListLayout.TypeBean bean = new TpyeGridListLayout.TypeBean();
					bean.id = i + "";
					bean.name = params.service_commitment[i];
					types.add(bean);
				}
				goodsRightMenuView.setFWData(types);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action == 32) {
			// When the add was started by confirmOrder, it goes on to the cart fetch instead of
			// showing a message.
			if (isConfirmOrder) {
				getCartList();
			} else {
				this.noDataView("成功加入购物車");
			}
		} else if (action == 48) {
			this.noDataView("成功收藏");
			Drawable drawable = getResources().getDrawable(R.drawable.sc);
			result.is_collect = 1;
			tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
					null, null);
		} else if (action == 64) {
			this.noDataView("取消收藏成功");
			Drawable drawable = getResources().getDrawable(
					R.drawable.goods_info_sc);
			// A tap before the goods info loaded sends the remove, so result may still be null here.
			if (result != null) {
				result.is_collect = 0;
			}
			tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
					null, null);
		} else if (action == 80) {
			try {
				JSONObject json = new JSONObject(data.toString());
				// The reply is a JSON object whose "list" field holds the cart entries.
				List<CartItemBean> lists = JsonUtils.parseJson2List(
						json.getString("list"), CartItemBean.class);
				if (lists != null) {
					List<CartItemBean> datas = new ArrayList<CartItemBean>();
					for (CartItemBean bean : lists) {
						// Keeps only the entries for the product on screen: if the cart holds
						// goods 5, 7 and 5 while showing 5, two entries are passed on.
						if (bean.goods_id == goods_id) {
							datas.add(bean);
						}
					}
					Intent intent = new Intent(GoodsMainActivity.this,
							ConfirmOrderActivity.class);
					intent.putExtra("data", (Serializable) datas);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.noDataView("购物车获取失败");
			}
			// Cleared whether or not the order screen opened, so a later add to the cart only
			// reports success.
			isConfirmOrder = false;
		}
	}

	@Override
	public void failure(int action, Object exception) {
		// Without goods info the screen has nothing to show, so it closes. A failed add or cart
		// fetch clears the confirm flag instead.
		if (action == 16) {
			this.noDataView("商品信息获取失败");
			this.finish();
		} else if (action == 32 || action == 80) {
			isConfirmOrder = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_cart:
			// The quantity comes from the right-hand menu.
			addCart(goodsRightMenuView.getNumber());
			break;
		case R.id.tv_confirm_order:
			confirmOrder();
			break;
		case R.id.tv_collect:
			// Toggles the collect state from is_collect in the loaded info.
			if (result != null && result.is_collect == 0) {
				addCollect();
			} else {
				delCollect();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 确认订单
	 */
	public void confirmOrder() {
		// The flag must be set before addCart, because the action 32 reply reads it.
		isConfirmOrder = true;// 先加入购物车，再获取购物车
		addCart(goodsRightMenuView.getNumber());
	}

	/**
	 * 把商品加入购物车
	 */
	public void addCart(int number) {
		// Sends nothing until the goods info has loaded.
		if (result != null) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("goods_id", goods_id);
			maps.put("goods_number", number);
			ControllerActivity.getInstance().addCommand(32, ApiUrl.ADDCARTLIST,
					maps, true, true);
		}
	}

	/**
	 * 获取购物车列表
	 */
	public void getCartList() {
		if (result != null) {
			// Sent with no parameters.
			HashMap<String, Object> maps = new HashMap<String, Object>();
			ControllerActivity.getInstance().addCommand(80, ApiUrl.MYCARTLIST,
					maps, true, true);
		}
	}
}
