package apistub;

import java.util.Map;

/** One request's parameters (query and form merged) and uploaded files. */
public final class Req {
	public final Map<String, String> params;
	public final Map<String, byte[]> files;

	Req(Map<String, String> params, Map<String, byte[]> files) {
		this.params = params;
		this.files = files;
	}

	/** The parameter, or null when it was not sent. */
	public String param(String name) {
		return params.get(name);
	}

	/** The parameter, refused with message when missing or blank. */
	public String need(String name, String message) throws ApiError {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new ApiError(message);
		}
		return v.trim();
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The account of access_token; a missing or unknown token is status 2 (log-in lost). */
	public Store.User user() throws ApiError {
		Store.User u = Store.byToken(params.get("access_token"));
		if (u == null) {
			throw new ApiError(2, "登录失效，请重新登录");
		}
		return u;
	}
}
