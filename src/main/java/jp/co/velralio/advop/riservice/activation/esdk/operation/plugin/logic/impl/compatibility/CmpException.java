/*
 * Checked exception with a no-argument form and a form that passes a message to Exception.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.compatibility;

public class CmpException extends Exception {
	private static final long serialVersionUID = -4828113639278802870L;

	public CmpException() {};

	public CmpException(String msg) {
		super(msg);
	}

}
