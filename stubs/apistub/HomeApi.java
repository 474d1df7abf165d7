package apistub;

/** Endpoints of one area of the app; see ApiServer. */
final class HomeApi {
	private HomeApi() {
	}

	static void register() {
	}
}
