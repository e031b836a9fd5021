package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.compatibility;

/**
 * Thrown when a version string fits none of the known version shapes. The message is the
 * version string itself.
 */
public class CmpIllegalVersionException extends CmpException {
	private static final long serialVersionUID = 4127906377734585162L;

	public CmpIllegalVersionException(String version) {
		super(version);
	}

}
