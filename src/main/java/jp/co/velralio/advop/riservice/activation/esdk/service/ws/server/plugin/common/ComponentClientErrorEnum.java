/*
 * Defines client error values, each with status 400, code INVALID_PROCEDURE and a reason naming
 * what the request lacked: component data or a license file.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common;

import jp.co.velralio.advop.riservice.activation.atome.common.AbstractErrorEnum;

public class ComponentClientErrorEnum extends AbstractErrorEnum {

    public static final ComponentClientErrorEnum INVALID_PROCEDURE_COMPONENT_DATA_MISSING =
            new ComponentClientErrorEnum(400, "INVALID_PROCEDURE", "COMPONENT_DATA_MISSING");

    public static final ComponentClientErrorEnum INVALID_PROCEDURE_LICENSE_FILE_MISSING =
            new ComponentClientErrorEnum(400, "INVALID_PROCEDURE", "LICENSE_FILE_MISSING");

    /**
     * Protected, so other error values can come only from this class, its subclasses or its
     * package.
     */
    protected ComponentClientErrorEnum(int status, String code, String reason) {
        super(status, code, reason);
    }

}
