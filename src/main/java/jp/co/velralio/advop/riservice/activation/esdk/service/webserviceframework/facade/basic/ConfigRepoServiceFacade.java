/*
 * Answers configuration lookups with fixed values: any single key gives Boolean.TRUE, and any list
 * of keys gives a new empty list.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.facade.basic;

import java.util.ArrayList;
import java.util.List;

public class ConfigRepoServiceFacade {

    public Object refer(String refKey) {
        Boolean isSSL = Boolean.TRUE;
        return isSSL;
    }

    public List refer(List refKeys) {
        return new ArrayList();
    }

}
