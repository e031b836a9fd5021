/*
 * An ActivationException subtype whose constructors either take no argument or pass a message to
 * the superclass.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

/**
 *	機能が存在しないときに出すException
 *
 *
 */
public class FeatureNotFoundException extends ActivationException {

    public FeatureNotFoundException() {
    }

    public FeatureNotFoundException(String msg) {
        super(msg);
    }
}
