package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import java.io.IOException;

/**
 * Implementations turn the package file at a path into a Plugin. They throw IOException on read
 * failure and ParseException on bad content.
 */
public interface PluginParserInterface {

	/**
	 * Parsing the package file.
	 * @param path The path of parsing file.
	 * @throws IOException
	 * @throws ParseException
	 * @return The object of Plugin - combination of plugin file list.
	 */
	Plugin doParse(String path) throws IOException, ParseException;
}
