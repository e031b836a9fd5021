/*
 * Represents media:title by giving TypedStringElement the tag name title, which it then uses to
 * write the element.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

public class Title extends TypedStringElement {
	private static final long serialVersionUID = -6760233682049885177L;

	public Title() {
	}

	public Title(String value) {
		this(value, null);
	}

	public Title(String value, String type) {
		super.setValue(value);
		super.setType(type);
	}

	public String getTagName() {
		return MediaConstants.TITLE;
	}

}
