/*
 * An ActivationException subtype, created with or without a message that is passed to the
 * superclass.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

public class EncryptionException extends ActivationException {

    public EncryptionException() {
    }

    public EncryptionException(String msg) {
        super(msg);
    }
}
