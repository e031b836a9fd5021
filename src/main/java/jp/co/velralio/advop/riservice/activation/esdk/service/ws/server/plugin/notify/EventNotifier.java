/*
 * notifyResult and setSyntaxManager both have empty bodies, so neither call sends anything or
 * changes state, and nothing here uses the prefix or the manager field.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.notify;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.SyntaxManager;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.Request;

public class EventNotifier {

	private static final String EVENT_NAME_PREFIX = "WS_";
	private static SyntaxManager syntaxmanager;

	public void notifyResult(String eventName, Request request){
		// Results are not yet notified to external applications.
	}

	public static void setSyntaxManager(SyntaxManager manager) {
	}
}
