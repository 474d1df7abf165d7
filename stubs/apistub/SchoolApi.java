package apistub;

/** Endpoints of one area of the app; see ApiServer. */
final class SchoolApi {
	private SchoolApi() {
	}

	static void register() {
	}
}
