/*
 * Serves the server's Atom service document in two forms, each read fresh from the
 * ServiceProviderManager singleton on every request. getFeed returns it unchanged as an Atom
 * publishing service document. getEntry turns it into OPML through OpmlUtil when the request
 * target is "/opml", and otherwise answers with a not-found error.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.services;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.common.AtomeClientErrorEnum;
import jp.co.velralio.advop.riservice.activation.atome.common.AtomeErrorCreator;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Workspace;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractServiceProvider;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.RequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.server.ServiceProviderManager;
import jp.co.velralio.advop.riservice.activation.atome.server.impl.DefaultResponseContext;
import jp.co.velralio.advop.riservice.activation.atome.util.OpmlUtil;

public class ServiceDocumentProvider extends AbstractServiceProvider {

    @Override
    public ResponseContext getEntry( RequestContext request ) throws IOException {
        AbstractResponseContext response;
        // Only the exact target "/opml" matches. Any other target, a null one included, gets a
        // NOT_FOUND error response whose author comes from AtomeManager.
        if( "/opml".equals( request.getTarget() ) ) {
            String title = "Services in " + request.getBaseURI();
            Document document = new jp.co.velralio.advop.riservice.activation.atome.model.Document(
                    OpmlUtil.convert( title, ServiceProviderManager.getInstance().getServiceDocument() ) );
            // The OPML media type lets clients tell this outline apart from the Atom form that
            // getFeed returns.
            document.setContentType( "text/x-opml" );
            response = new DefaultResponseContext( document );
        } else {
            response = AtomeErrorCreator.getInstance().createErrorResponse(
                    AtomeManager.getAtomAuthor(), AtomeClientErrorEnum.NOT_FOUND );
        }
        return response;
    }

    @Override
    public ResponseContext getFeed( RequestContext request ) {
        Document document = new Document( ServiceProviderManager.getInstance().getServiceDocument() );
        // This is the same document the OPML view is built from, sent here in its native
        // service-document form with no conversion.
        document.setContentType( "application/atomsvc+xml" );
        return new DefaultResponseContext( document );
    }

    @Override
    public Workspace getWorkspace() {
        return null;
    }
}
