package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventObject;

/**
 * Event carrying one Result per plugin for the request identified by reqID.
 */
public class PluginResultsOnSafemode extends GenericEventObject {

	/**
	 * Applied licence result class.
	 */
	public static class Result {

		/**
		 * Plugin name
		 */
		private String pluginName = null;

		/**
		 * Product id
		 */
		private String productId = null;

		/**
		 * Error Code
		 */
		private String errCode = null;

		/**
		 * Constructor
		 * @param pluginName Plugin name
		 * @param productId Product id
		 * @param errCode Error cod
		 */
		public Result(String pluginName, String productId, String errCode) {
			// All three fields stay mutable through setters, and none is checked for null.
			super();
			this.pluginName = pluginName;
			this.productId = productId;
			this.errCode = errCode;
		}

		/**
		 * Get Error Code.
		 * @return Error Code
		 */
		public String getErrCode() {
			return errCode;
		}

		/**
		 * Get plugin name.
		 * @return Plugin name
		 */
		public String getPluginName() {
			return pluginName;
		}

		/**
		 * Get product id.
		 * @return Product id
		 */
		public String getProductId() {
			return productId;
		}

		/**
		 * Set Error Code.
		 * @param errCode Error Code
		 */
		public void setErrCode(String errCode) {
			this.errCode = errCode;
		}

		/**
		 * Set plugin name.
		 * @param pluginName Plugin name
		 */
		public void setPluginName(String pluginName) {
			this.pluginName = pluginName;
		}

		/**
		 * Set product id.
		 * @param productId Product id
		 */
		public void setProductId(String productId) {
			this.productId = productId;
		}
	}

	/**
	 * SerialVersionUID.<br>
	 */
	private static final long serialVersionUID = -3000297497731589651L;

	/** Request ID*/
	private String reqID = null;

	/** Applied licence result*/
	private List updateResults = new ArrayList();

	/**
	 * Constructor
	 * @param event Event name
	 * @param source Event source
	 * @param reqID Request ID
	 */
	public PluginResultsOnSafemode(String event, Object source, String reqID) {
		super(event, source);
		this.reqID = reqID;
	}

	/**
	 * Results keep insertion order. Null entries and duplicates are accepted.
	 */
	public void addUpdateResult(Result result) {
		updateResults.add(result);
	}

	/**
	 * Get request id.
	 * @return Request ID
	 */
	public String getReqID() {
		return reqID;
	}

	/**
	 * Get applied licence result.
	 * @return Applied licence result
	 */
	public List getUpdateResults() {
		// Returns the live list, not a copy, so the caller's changes are visible through this
		// event.
		return updateResults;
	}

}
