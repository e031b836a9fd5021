package jp.co.velralio.advop.riservice.activation.atome.server;

/**
 * <p>
 * MethodNotAllowedException is thrown when the requested operation is not
 * permitted by the service provider.
 */
public class MethodNotAllowedException extends Exception {

    /**
     * Thrown by AbstractServiceProvider's default entry operations until a subclass overrides
     * them.
     */
    private static final long serialVersionUID = 7999531545436028728L;
}
