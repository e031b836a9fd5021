/*
 * Supplies the web service framework with a SubjectResolverImpl, so requests are authenticated by
 * HTTP Basic credentials. The resolver is created on the first call and the inherited field keeps
 * it for later calls.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common;

import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.SubjectResolver;
import jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.auth.SubjectResolverImpl;

public class EsdkAtomeManager extends AtomeManager{
    @Override
    public SubjectResolver getSubjectResolver() {
        if (subjectResolver == null) {
            subjectResolver = new SubjectResolverImpl();
        }
        return subjectResolver;
    }
}
