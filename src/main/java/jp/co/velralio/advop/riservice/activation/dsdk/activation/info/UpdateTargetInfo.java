package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to save update target information
 * instance is recordable
 */
public class UpdateTargetInfo implements Serializable {

	private static final long serialVersionUID = 2107889984695104698L;

	private String updateVersion = "";
	private String productId = "";

	/**
	 * Keys and values are free-form. They must be Serializable for an instance to be written out.
	 */
	private Map attributes = new HashMap(10);

	/**
	 * Constructor if not has productId
	 * @param updateVersion  a version of update target
	 */
	public UpdateTargetInfo(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	/**
	 * Constructor if has productId
	 * @param updateVersion  a version of update target
	 * @param productId  product ID of update target
	 */
	public UpdateTargetInfo(String updateVersion, String productId) {
		this.updateVersion = updateVersion;
		this.productId = productId;
	}

	public Object getAttribute(Object attribReference) {
		return attributes.get(attribReference);
	}

	public String getProductId() {
		return productId;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	/**
	 * A later call with an equal name replaces the earlier value.
	 */
	public void setAttribute(Object anAttributeName, Object aValue) {
		attributes.put(anAttributeName, aValue);
	}
}
