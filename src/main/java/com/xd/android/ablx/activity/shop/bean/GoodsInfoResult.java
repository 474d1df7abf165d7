/*
 * Holds one goods record as public fields with no methods or checks, so every value stays exactly
 * as assigned. Prices, ids, stock and text are strings, while cat_id, good_type, v, is_collect and
 * the is_* fields are ints that read 0 when never set.
 */
package com.xd.android.ablx.activity.shop.bean;

public class GoodsInfoResult {

	public String goods_id;
	public String goods_name;// 名称
	public String goods_sn;// 货号
	public int cat_id;// 栏目id
	public String add_time;// 时间
	public String promote_price;// 优惠折扣
	public String goods_number;
	public String goods_desc;
	public String market_price;// 市场价
	public int is_promote;
	public int is_best;// 精品
	public int is_new;// 新品
	public int is_hot;// 热销
	public String yxjjtxt;
	public String fwbztxt;
	public String lqyqtxt;
	public String des_url;
	public String case_url;
	public String service_url;
	public String[] fw_cn;
	public String goods_thumb;
	public int good_type;
	public String shop_price;
	public String goods_img;
	public int v;
	public String problem_url;
	public int is_collect;
}
