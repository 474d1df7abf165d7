/*
 * Holds every server endpoint address as a string constant built from one base address. Most
 * constants are Url followed by a script name and an a= action. Calls for a signed-in user also
 * add an access_token parameter that holds the literal text {$access_token}, which nothing in this
 * class replaces. registerApi, loginApi, forget_passwordApi, send_verify_codeApi and START carry
 * no token. ShopMain has a token but no a= action. The mybonus, recommend and smart constants
 * build the same /api/ prefix by appending "/api/" to URL directly instead of using Url.
 */
package com.xd.android.ablx.utlis;

public class ApiUrl {
	/**
	 * The server, from the setting api.url when it is set. Changing URL at run time does not
	 * change Url or any endpoint built from it.
	 */
	public static String URL = System.getProperty("api.url", "https://www.api-server.example");
	/**
	 * Java sets static fields in source order and rejects reading URL by simple name before its
	 * declaration, so URL must stay above this line. Every constant built on Url shares this /api/
	 * prefix, which keeps their paths consistent.
	 */
	private static final String Url = URL+"/api/";
	/** 注册*/
	public static final String registerApi=Url+"user.php?a=register";
	/** 登录*/
	public static final String loginApi=Url+"user.php?a=login";
	/** 忘记密码*/
	public static final String forget_passwordApi=Url+"user.php?a=forget_password";
	/** 提交签到*/
	public static final String USER_SIGN = Url+"sign.php?a=add&access_token={$access_token}";
	/** 查询签到*/
	public static final String SIGN_LIST = Url+"sign.php?a=list&access_token={$access_token}";
	/** 文件学生认证*/
	public static final String RELATION = Url+"user.php?a=relation_audit&access_token={$access_token}";
	/**发送短信api*/
	public static final String send_verify_codeApi=Url+"common.php?a=send_verify_code";
	/** 启动页面*/
	public static final String START = Url+"common.php?a=start";
	/**注册填写手机api*/
	public static final String MOBILE =  Url+"user.php?a=bind_mobile&access_token={$access_token}";
	/** 初始化数据*/
	public static final String initApi=Url+"common.php?a=init&access_token={$access_token}";
	/** 城市列表*/
	public static final String CITY_CODE=Url+"common.php?a=area&access_token={$access_token}";
	/** 加载首页的数据*/
	public static final String HOME=Url+"common.php?a=home&access_token={$access_token}";
	/** 意见反馈*/
	public static final String FEEDBACK=Url+"common.php?a=feedback&access_token={$access_token}";
	/** 消息列表*/
	public static final String NOTICELIST=Url+"common.php?a=notice_list&access_token={$access_token}";
	/***********************    U.S商城       **************************/
	/** 商城首页*/
	public static final String ShopMain=Url+"shop.php?access_token={$access_token}";
	/** 全部分类*/
	public static final String ShopAllType = Url+"shop.php?a=category&access_token={$access_token}";
	/**
	 * 商品列表
	 */
	public static final String ShopList = Url+"shop.php?a=list&access_token={$access_token}";
	/**
	 * 获取筛选数据
	 */
	public static final String ShopFITLER = Url+"shop.php?a=filter&access_token={$access_token}";
	/**
	 * 商品详情
	 */
	public static final String ShopDetail = Url+"shop.php?a=detail&access_token={$access_token}";
	/**
	 * 根据关键字搜索商品
	 */
	public static final String ShopSearch = Url+"shop.php?a=search&access_token={$access_token}";
	/**
	 * 商品参数
	 */
	public static final String ShopParams = Url+"shop.php?a=goods_params&access_token={$access_token}";
	/** 学校论坛详情*/
	public static final String HotNewDetail = Url + "news.php?a=detail&access_token={$access_token}";
	/** 学校,申请,移民论坛 列表*/
	public static final String HotNewList = Url + "news.php?a=list&access_token={$access_token}";
	/** 学校列表*/
	public static final String SCHOOL_LIST= Url + "school.php?a=list&access_token={$access_token}";
	/** 学校筛选标签列表*/
	public static final String SCHOOL_FILTER= Url + "school.php?a=filter&access_token={$access_token}";
	/** 学校详情*/
	public static final String SCHOOL_INFO= Url + "school.php?a=detail&access_token={$access_token}";
	/** 学校对比*/
	public static final String SCHOOL_COMPARE= Url + "school.php?a=compare&access_token={$access_token}";
	/** 个人资料*/
	public static final String USER = Url + "user.php?a=info&access_token={$access_token}";
	/**设置个人信息*/
	public static final String USEREdit = Url + "user.php?a=edit&access_token={$access_token}";
	/**个人关注 我关注的人*/
	public static final String USERRELATIONS = Url + "user.php?a=relations&access_token={$access_token}";
	/**个人关注 修改申请关注*/
	public static final String USER_RELATION_APPLY = Url + "user.php?a=relation_apply&access_token={$access_token}";
	/**修改密码*/
	public static final String USER_EDIT_PASSWORD = Url + "user.php?a=edit_password&access_token={$access_token}";
	/**我的地址列表*/
	public static final String ADDERSS_LIST = Url + "address.php?a=list&access_token={$access_token}";
	/**添加地址列表*/
	public static final String ADD_ADDERSS = Url + "address.php?a=add&access_token={$access_token}";
	/**删除地址*/
	public static final String ADDRES_DELETE = Url + "address.php?a=delete&access_token={$access_token}";
	/**修改地址*/
	public static final String ADDRES_EDIT = Url + "address.php?a=edit&access_token={$access_token}";
	/**订单列表*/
	public static final String ORDER_LIST = Url + "order.php?a=list&access_token={$access_token}";
	/**删除订单*/
	public static final String ORDER_DEL = Url + "order.php?a=delete&access_token={$access_token}";
	/**取消订单*/
	public static final String ORDER_CAL = Url + "order.php?a=cancel&access_token={$access_token}";
	/**完成订单*/
	public static final String ORDER_OK = Url + "order.php?a=takegoods&access_token={$access_token}";
	/**添加订单*/
	public static final String ORDER_ADD = Url + "order.php?a=add&access_token={$access_token}";
	/**订单详情*/
	public static final String ORDER_INFO = Url + "order.php?a=detail&access_token={$access_token}";
	/** 微信支付*/
	public static final String WX_PAY = Url + "order.php?a=wxpay&access_token={$access_token}";
	/**我的购物车*/
	public static final String MYCARTLIST = Url + "cart.php?a=list&access_token={$access_token}";
	/**添加购物车*/
	public static final String ADDCARTLIST = Url + "cart.php?a=add&access_token={$access_token}";
	/**购物车修改购买数量*/
	public static final String CARTSETNUMBER = Url + "cart.php?a=setnum&access_token={$access_token}";
	/**购物车删除*/
	public static final String CARTDELER = Url + "cart.php?a=delete&access_token={$access_token}";
	/**添加收藏*/
	public static final String ADDCOLLECT = Url + "collect.php?a=add&access_token={$access_token}";
	/**删除收藏*/
	public static final String DELCOLLECT = Url + "collect.php?a=delete&access_token={$access_token}";
	/**我的收藏*/
	public static final String MYCOLLECT = Url + "collect.php?a=list&access_token={$access_token}";
	/**我的优惠券*/
	public static final String MYBONUS = URL + "/api/user.php?a=mybonus&access_token={$access_token}"; 
	/**删除优惠券*/
	public static final String MYBONUS_DEl = URL + "/api/user.php?a=mybonus_delete&access_token={$access_token}";
	/** 推荐项目*/
	public static final String ROCOMMENDLIST = URL + "/api/recommend.php?a=list&access_token={$access_token}";
	/** 添加项目*/
	public static final String ROCOMMENDADD = URL + "/api/recommend.php?a=add&access_token={$access_token}";
	/**筛选学校和筛选移民项目标签*/
	public static final String SMART_FITLTER = URL + "/api/smart.php?a=filter&access_token={$access_token}";
	/**智能选校*/
	public static final String SMART_SCHOOL = URL + "/api/smart.php?a=school&access_token={$access_token}";
	/**智能移民*/
	public static final String SMART_MIGRAT = URL + "/api/smart.php?a=immigration&access_token={$access_token}";
}
