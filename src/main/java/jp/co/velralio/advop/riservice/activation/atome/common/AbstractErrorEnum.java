package jp.co.velralio.advop.riservice.activation.atome.common;

/**
 * An abstract class of error enum.
 *
 */
public abstract class AbstractErrorEnum {
	/** The status code. */
	protected final int statusCode;

	/** The major category. */
	protected final String majorCategory;

	/** The minor category. */
	protected final String minorCategory;

	/**
	 * Constructor.
	 *
	 * @param statusCode
	 *            The status code
	 * @param majorCategory
	 *            The major category
	 * @param minorCategory
	 *            The minor category, assign null unless required
	 */
	protected AbstractErrorEnum(int statusCode, String majorCategory, String minorCategory) {
		// All three fields are final and set only here. Instances are immutable constants, and
		// minorCategory may be null.
		this.statusCode = statusCode;
		this.majorCategory = majorCategory;
		this.minorCategory = minorCategory;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(Object obj) {
		// Equality is by identity and is final, so subclasses cannot change it. Two instances with
		// the same code and categories are still unequal; compare against the shared constants.
		return super.equals(obj);
	}

	/**
	 * Gets the major category.
	 *
	 * @return The major category.
	 */
	public String getMajorCategory() {
		return majorCategory;
	}

	/**
	 * Gets the minor category.
	 *
	 * @return The minor category.
	 */
	public String getMinorCategory() {
		return minorCategory;
	}

	/**
	 * Gets the status code.
	 *
	 * @return The status code.
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		// Kept as identity hash so it stays consistent with the identity-based equals.
		return super.hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// A null minor category prints as the text "null", e.g. NOT_FOUND gives "NOT_FOUND/null".
		return majorCategory + "/" + minorCategory;
	}
}
