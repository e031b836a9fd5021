/*
 * Structured attribute whose named members are read by key string.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.util.Set;

public interface TypedSetAttribute extends Attribute {

	public Attribute get(final String _key);

	public Set getKeyList();

}
