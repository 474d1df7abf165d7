package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

/** Start page, accounts, log-in, verification codes and the user's own data (common.php, user.php). */
final class AccountApi {
	private AccountApi() {
	}

	static void register() {
		ApiServer.route("common.php", "start", req -> {
			Map<String, Object> start = new LinkedHashMap<>();
			start.put("ad_id", 1);
			start.put("thumb", ApiServer.url() + "/img/start.png");
			return start;
		});
		ApiServer.route("common.php", "send_verify_code", req -> {
			String account = req.need("account", "请输入手机号或邮箱");
			boolean taken = Store.byAccount(account) != null;
			// scene 1 sends for a new account or a new binding, scene 2 for a forgotten password.
			if ("2".equals(req.param("scene")) && !taken) {
				throw new ApiError("该账号未注册");
			}
			if (!"2".equals(req.param("scene")) && taken) {
				throw new ApiError("该账号已被注册");
			}
			Store.sendCode(account);
			return new LinkedHashMap<>();
		});
		ApiServer.route("user.php", "register", req -> {
			String account = req.need("account", "请输入账号");
			String password = req.need("password", "请输入密码");
			if (!Store.useCode(account, req.param("verify_code"))) {
				throw new ApiError("验证码错误");
			}
			Store.User u = Store.addUser(account, password);
			if (u == null) {
				throw new ApiError("该账号已被注册");
			}
			Store.newToken(u);
			return u;
		});
		ApiServer.route("user.php", "login", req -> {
			String account = req.need("account", "请输入账号");
			Store.User u = Store.byAccount(account);
			if (u == null || !Store.checkPassword(u, req.param("password"))) {
				throw new ApiError("账号或密码错误");
			}
			Store.newToken(u);
			return u;
		});
		ApiServer.route("user.php", "forget_password", req -> {
			String account = req.need("account", "请输入账号");
			String password = req.need("password", "请输入新密码");
			Store.User u = Store.byAccount(account);
			if (u == null) {
				throw new ApiError("该账号未注册");
			}
			if (!Store.useCode(account, req.param("verify_code"))) {
				throw new ApiError("验证码错误");
			}
			Store.setPassword(u, password);
			return new LinkedHashMap<>();
		});
		ApiServer.route("user.php", "bind_mobile", req -> {
			Store.User u = req.user();
			String phone = req.need("mobile_phone", "请输入手机号");
			if (!Store.useCode(phone, req.param("verify_code"))) {
				throw new ApiError("验证码错误");
			}
			u.mobile_phone = phone;
			return u;
		});
		ApiServer.route("user.php", "info", req -> req.user());
		ApiServer.route("user.php", "edit", req -> {
			Store.User u = req.user();
			for (String key : new String[] {"real_name", "sex", "us_nec", "schools", "qq", "email", "address"}) {
				if (req.param(key) != null) {
					u.getClass().getField(key).set(u, req.param(key));
				}
			}
			return u;
		});
	}
}
