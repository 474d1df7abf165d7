package apistub;

/** Endpoints of one area of the app; see ApiServer. */
final class ShopApi {
	private ShopApi() {
	}

	static void register() {
	}
}
