package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.AttributeAccessor;

/**
 * I/F interface for result of a job is provided to a console without facilities.
 *
 */
public interface ApplicationJobResult extends AttributeAccessor {

}
