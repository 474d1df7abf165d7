package apistub;

/** A refusal: the envelope carries this status (1 by default, 2 for a lost log-in) and message. */
public class ApiError extends Exception {
	final int status;

	public ApiError(String message) {
		this(1, message);
	}

	public ApiError(int status, String message) {
		super(message);
		this.status = status;
	}
}
