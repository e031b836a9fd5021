/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request;

public class PluginPreference {

}
