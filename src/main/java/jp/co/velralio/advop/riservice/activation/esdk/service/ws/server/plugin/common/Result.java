/*
 * Records one product's outcome within a request and turns incoming state strings into request
 * transitions. setResult stores the state, name and error code, persists them through the owning
 * request's repository facade and then calls the matching Request method. The queued state is kept
 * in memory only and just accepts the request.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

public class Result {
    
    private final Request request;
    private final String productId;
    private String errInfo;
    private String errorCode;
    private String productName;
    private String productState;
    
	public Result(Request request, String productId) {
		this.request = request;
		this.productId = productId;
	}
	
	private void setResultContent(String state, String name, String code){
		this.productState = state;
		this.productName = name;
		this.errorCode = code;
	}
	
	private void updateResultInfo(Result result) {
		request.getRepositoryFacade().updateResult(result);
	}

	public String getErrInfo() {

		return errInfo;
	}

	public String getErrorCode() {

		return errorCode;
	}

	public String getProductId() {

		return productId;
	}

	public String getProductName() {

		return productName;
	}

	public String getProductState() {
		return productState;
	}
	
	public Request getRequest() {
		return request;
	}
	
	public void restoreResult(String productState, String productName, String errorCode, long timestamp) {
		setResultContent(productState, productName, errorCode);
	}
	
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}	
	
	/**
	 * Branches are tested in order: the exact queued state, then the _STARTED, _FINISHED and
	 * _FAILED suffixes, then FIRMWARE_UPDATE_PREPARED. For example, "PLUGIN_INSTALL_FINISHED" is
	 * persisted and then calls request.finish. An unmatched state changes nothing, and a null
	 * state throws at endsWith. Content is set before persisting, so the repository sees the new
	 * values before the request changes state.
	 */
	public void setResult(String state, String name, String code)
	{
		if ("PLUGIN_JOB_QUEUED".equals(state)) {
		    //plugin Job is just queued, so the result is not stored
            setResultContent(state, name, code);
            request.accept();
		} else if (state.endsWith("_STARTED"))	{
			setResultContent(state, name, code);
			updateResultInfo(this);
			request.start(state);
		} else if (state.endsWith("_FINISHED")) {
			setResultContent(state, name, code);
			updateResultInfo(this);
			request.finish(state);
		} else if ("FIRMWARE_UPDATE_REBOOT_FAILED".equals(state) 
				|| state.endsWith("_FAILED")) {
			setResultContent(state, name, code);
			updateResultInfo(this);
			request.fail(state);
		} else if ("FIRMWARE_UPDATE_PREPARED".equals(state)) {
			setResultContent(state, name, code);
			updateResultInfo(this);
			request.prepare(state);
		}
	}

	@Override
	public String toString()
	{
		return new StringBuffer()
			.append("[")
			.append("ID:").append(productId)
			.append(", name:").append(productName)
			.append(", state:").append(productState)
			.append(", error:").append(errorCode)
			.append(", dataID:")
			.append(", view:")
			.append("]")
			.toString();
	}
}
