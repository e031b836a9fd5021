/*
 * Turns an Atom service document into an OPML outline tree. convert makes one top-level outline
 * per workspace, titled with the workspace title, and convertWorkspace nests one child outline per
 * collection beneath it. Outlines follow the iteration order of the workspace and collection
 * lists, so the OPML mirrors the service document's structure two levels deep.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

import java.util.Iterator;

import jp.co.velralio.advop.riservice.activation.atome.ext.opml.Opml;
import jp.co.velralio.advop.riservice.activation.atome.ext.opml.Outline;
import jp.co.velralio.advop.riservice.activation.atome.model.Collection;
import jp.co.velralio.advop.riservice.activation.atome.model.Service;
import jp.co.velralio.advop.riservice.activation.atome.model.Workspace;

public class OpmlUtil {

    public static Opml convert( String title, Service service ) {
        Opml opml = new Opml( title );
        for( Iterator i = service.getWorkspaces().iterator(); i.hasNext(); ) {
            Workspace workspace = (Workspace)i.next();
            opml.addOutline( convertWorkspace( workspace ) );
        }
        return opml;
    }

    public static Outline convertCollection( Collection collection ) {
        Outline result = new Outline( collection.getTitleAsString() );
        // The collection's href becomes the outline's xmlUrl, the attribute OPML readers use to
        // fetch the feed it points to.
        result.setXmlUrl( collection.getHref() );
        return result;
    }

    public static Outline convertWorkspace( Workspace workspace ) {
        Outline result = new Outline( workspace.getTitleAsString() );
        for( Iterator i = workspace.getCollections().iterator(); i.hasNext(); ) {
            Collection collection = (Collection)i.next();
            result.addOutline( convertCollection( collection ) );
        }
        return result;
    }
}
