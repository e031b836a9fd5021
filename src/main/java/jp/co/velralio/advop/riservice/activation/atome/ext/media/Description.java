/*
 * The media description element. It keeps a text value and an optional type, and changes only the
 * tag name that its parent class supplies.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

/**
 * media:description element.
 *
 */
public class Description extends TypedStringElement {

	private static final long serialVersionUID = 9145739961128932533L;

	public Description() {}

	public Description(String value) {
		// The one-argument form leaves the type null.
		this(value, null);
	}

	public Description(String value, String type) {
		super.setValue(value);
		super.setType(type);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTagName() {
		return "description";
	}
}
