package jp.co.velralio.advop.riservice.activation.dsdk.activation;

/**
 * Activation Exception. This is exception class for internal activation error.
 * 
 */
class ActivationException extends Exception {
	/**
	 * default constructor.
	 */
	ActivationException() {
	}

	/**
	 * Constructor.
	 *
	 * @param message
	 *            message.
	 */
	ActivationException(String message) {
		// Carries a message only; no cause is attached.
		super(message);
	}
}
