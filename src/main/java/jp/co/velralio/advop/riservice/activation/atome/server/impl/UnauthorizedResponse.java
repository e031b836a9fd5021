/*
 * 401 responses with a fixed title and content that always add a WWW-Authenticate header. The
 * no-argument form sends a Basic challenge with realm "Atome Web Service". The other form sends
 * the caller's challenge, adding that realm when it is absent.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

public class UnauthorizedResponse extends ErrorResponse {

    private static final String DEFAULT_REALM = "Atome Web Service";

    private static final long serialVersionUID = 5309816111053271725L;

    public UnauthorizedResponse() {
        super(401, "Unauthorized", "Authorization Required",
            "You need authorization to access this resource.");
        addHeader("WWW-Authenticate", getDefaultChallengString());
    }

    public UnauthorizedResponse(String challenge) {
        super(401, "Unauthorized", "Authorization Required",
            "You need authorization to access this resource.");
        addHeader("WWW-Authenticate", formatChallengeString(challenge));
    }

    /**
     * The check is a case-sensitive substring test for "realm". A challenge containing a space
     * gets a comma first: Digest nonce="x" becomes Digest nonce="x", realm="Atome Web Service",
     * while "Basic" becomes Basic realm="Atome Web Service". A null challenge throws
     * NullPointerException.
     */
    private String formatChallengeString(String challenge) {
        if (challenge.indexOf("realm") == -1) {
            StringBuffer ch = new StringBuffer(challenge);
            if (challenge.indexOf(' ') != -1)
                ch.append(',');
            ch.append(' ').append("realm");
            ch.append("=\"").append(DEFAULT_REALM).append('"');
            return ch.toString();
        }
        return challenge;
    }

    private String getDefaultChallengString() {
        StringBuffer challenge = new StringBuffer();
        challenge.append("Basic");
        challenge.append(' ').append("realm");
        challenge.append("=\"").append(DEFAULT_REALM).append('"');
        return challenge.toString();
    }

}
