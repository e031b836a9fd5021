/*
 * Pairs a provider id with its common info. getProviderName joins prefix and id, so prefix "a.b."
 * with id "Name" gives "a.b.Name", and commonInfo must be non-null when the name is asked for.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

public class ProviderTicket {
    private ProviderCommonInfo commonInfo = null;
    private String providerId = null;

    public ProviderTicket(String id, ProviderCommonInfo info) {
        this.providerId = id;
        this.commonInfo = info;
    }

    public ProviderCommonInfo getProviderCommonInfo() {
        return this.commonInfo;
    }

    public String getProviderName() {
        return this.commonInfo.getPackagePrefix() + this.providerId;
    }
}
