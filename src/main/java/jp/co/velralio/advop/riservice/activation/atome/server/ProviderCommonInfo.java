/*
 * Holds the package-name prefix shared by the registered providers; ProviderTicket prepends it to
 * a provider id.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

public class ProviderCommonInfo {
    private String packagePrefix = null;

    public ProviderCommonInfo(String prefix) {
        this.packagePrefix = prefix;
    }

    public String getPackagePrefix() {
        return this.packagePrefix;
    }
}
