/*
 * Represents a structured attribute whose member values live in one Attributes container, indexed
 * by dotted full key names and held as the object value. get builds a fresh member attribute from
 * the syntax at a key's index and points it at the same container, so members share one store. The
 * container comes from the syntax manager's cache. getAttributes creates it lazily, or the map
 * constructor builds it from a map, first registering the syntax tree into a new SyntaxManager
 * when the syntax has none.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;

/**
 * Attributesを自身の内部保持要素としてもつ。 自身はAttributeを有しているよって中身の要素に対しSyntax取得が可能。
 * 
 */
public final class TypedSetAttributeImpl extends BaseAttribute implements
		TypedSetAttribute {

	private static final long serialVersionUID = -1093302769222778314L;

	/**
	 * @param _syntax
	 *            このsyntaxから生成できるattributeの構造を決める
	 */
	public TypedSetAttributeImpl(final TypedSetSyntax _syntax) {
		super(_syntax);
	}

	public TypedSetAttributeImpl(final TypedSetSyntax _syntax, Map __nonObjectValue) {
		super(_syntax);
		// The map is keyed by key names with member attributes as values; each member's raw object
		// value is copied into the container.
		initializeObjectValue(toAttributes(__nonObjectValue));
	}

	private Attributes createAttributes(final Map __nonObjectValue) {
		final Syntax syntax = this.getSyntax();
		final SyntaxManager synManager = syntax.getManager();
		SyntaxSet attSet = null;
		if (synManager != null) {
			// The cache is fetched by a one-element list holding this syntax's attribute type.
			attSet = synManager.getCache(new FixSizeList(new Object[] { syntax
					.getAttributeType() }));
		} else {
			final SyntaxManager manager = new SyntaxManager();
			registerSyntax("", __nonObjectValue, syntax, manager);
			attSet = manager.getCache();
		}
		return new Attributes(attSet);

	}

	private Attributes getAttributes() {
		Attributes result = (Attributes) getObjectValue();
		if (result == null) {
			final Syntax syntax = this.getSyntax();
			// Lazy creation needs the syntax to have a manager, because getManager() is
			// dereferenced.
			result = new Attributes(syntax.getManager().getCache(
					new FixSizeList(new Object[] { syntax.getAttributeType() })));
			// 初回取得時に生成した値を保持しておく
			this.setObjectValue(result);
		}
		return result;
	}

	private void registerSyntax(final String prefix, final Map __nonObjectValue,
			final Syntax _syntax, final SyntaxManager _manager) {

		_manager.registerSyntax(_syntax.getAttributeType(), _syntax);

		if (_syntax instanceof TypedSetSyntax) {
			Set keys = _syntax.getAcceptTypes();
			for (final Iterator i = keys.iterator(); i.hasNext();) {
				Attribute att = (Attribute) __nonObjectValue.get(prefix
						+ (String) i.next());
				if (att instanceof BaseAttribute) {
					final Syntax attSyntax = ((BaseAttribute) att).getSyntax();
					_manager.registerSyntax(attSyntax.getAttributeType(),
							attSyntax);
					if (attSyntax instanceof TypedSetSyntax) {
						// A nested set syntax recurses with the prefix extended by the member's
						// attribute type and a dot, e.g. prefix "" and type "A" give lookups "A."
						// plus each accepted key.
						registerSyntax(prefix + attSyntax.getAttributeType()
								+ ".", __nonObjectValue, attSyntax, _manager);
					}
				}
			}
		}
	}

	private Attributes toAttributes(final Map __nonObjectValue) {
		final Attributes attributes = createAttributes(__nonObjectValue);
		final Set entrySet = __nonObjectValue.entrySet();
		for (final Iterator i = entrySet.iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			// Entries whose key has no index, or whose value is not an Attribute, are skipped; a
			// value that is not a BaseAttribute stores null.
			final int index = attributes.getIndex((String) entry.getKey());
			if (index >= 0) {
				Object value = entry.getValue();
				if (value instanceof Attribute) {
					attributes.setValue(index, toObject((Attribute) value));
				}
			}
		}
		return attributes;
	}

	private Object toObject(Attribute _attribute) {
		Object object = null;
		if (_attribute instanceof BaseAttribute) {
			object = ((BaseAttribute) _attribute).getObjectValue();
		}
		return object;
	}

	public boolean equals(final Object o) {
		boolean result = false;
		if (o instanceof TypedSetAttribute) {
			final TypedSetAttributeImpl impl = (TypedSetAttributeImpl) o;
			if (this.getName().equals(impl.getName())) {
				final Attributes atts1 = getAttributes();
				final String keyName = getSyntax().getFullKeyName();
				final int start = atts1.getIndex(keyName);
				// Compares only this attribute's slice, from the index of its full key name to the
				// last key starting with it (e.g. indexes 3 to 5 give count 3), and takes the same
				// slice from the other container.
				final int count = atts1.lastIndexOfStartWith(keyName) - start
						+ 1;
				result = Arrays.equals(atts1.subArray(start, count), impl
						.getAttributes().subArray(start, count));
			}
		}
		return result;
	}

	public Attribute get(final String _key) {

		if (_key == null) {
			ErrorUtil.throwIllegalType(_key);
		}

		final Attributes atts = getAttributes();
		final String keyName = this.getSyntax().getFullKeyName();
		// A full key name "root" with key "id" resolves to "root.id"; a null or empty full key
		// name uses the key as it is.
		final int index = atts.getIndex((keyName == null || keyName.length() <= 0 ? _key
				: keyName + "." + _key));

		if (index < 0) {
			ErrorUtil.throwIllegalType(_key);
		}

		final BaseAttribute result = (BaseAttribute) atts.getSyntax(index)
				.createAttribute();
		// A nested set member takes the whole container and finds its keys by its own full key
		// name; any other member gets the container plus the value at its index. The syntax's
		// createAttribute builds the result on each call.
		if (result instanceof TypedSetAttributeImpl) {
			result.initializeObjectValue(getAttributes());
		} else {
			result.setAttributes(getAttributes());
			result.initializeObjectValue(atts.getValue(index));
		}
		return (Attribute) result;

	}

	public Set getKeyList() {

		return this.getSyntax().getAcceptTypes();
	}

	protected String getStringValue() {
		final StringBuffer buf = new StringBuffer();
		buf.append("{");

		final Set keyIte = this.getSyntax().getAcceptTypes();
		for (final Iterator iterator = keyIte.iterator(); iterator.hasNext();) {

			final String key = (String) iterator.next();
			final Attribute att = this.get(key);
			buf.append(att.toString());
			buf.append(",");
		}
		buf.append("}");

		return buf.toString();
	}

	public int hashCode() {
		return getSyntax().getAttributeType().hashCode();
	}

	protected void overwrite(final Attribute _source) {
		// sourceからAttributeを取得 後、対応する要素を上書き

		final TypedSetAttribute _src = (TypedSetAttribute) _source;

		for (final Iterator i = _src.getKeyList().iterator(); i.hasNext();) {
			String keyName = (String) i.next();
			final BaseAttribute att = (BaseAttribute) this.get(keyName);
			final BaseAttribute value = (BaseAttribute) _src.get(keyName);
			// Each member of this attribute is overwritten by the matching member of the source,
			// except where the two are the same instance.
			if (att != value) {
				att.overwrite(value);
			}
		}
	}

	protected void readValueObject(final java.io.ObjectInputStream ois)
			throws java.io.IOException, ClassNotFoundException {
		final Object object = ois.readObject();
		// Accepts the Attributes form that writeValueObject writes, or a Map converted by
		// toAttributes; any other object leaves the value unchanged.
		if (object instanceof Attributes) {
			setObjectValue((Attributes) object);
			return;
		}
		if (object instanceof Map) {
			setObjectValue(toAttributes((Map) object));
			return;
		}
	}

	protected void writeValueObject(final java.io.ObjectOutputStream oos)
			throws java.io.IOException {
		oos.writeObject(this.getObjectValue());
	}
}
