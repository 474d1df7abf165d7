package apistub;

/** Endpoints of one area of the app; see ApiServer. */
final class MineApi {
	private MineApi() {
	}

	static void register() {
	}
}
