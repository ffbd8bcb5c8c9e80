/*
 * Adds a step for the '?' marker that returns the position just after the marker.
 */
package org.cytevio.sql.query.parser;

public interface ParameterizedQueryParser extends QueryParser {
	int processPrameterMarker();

}
