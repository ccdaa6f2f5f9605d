package com.tf.drawing;

/**
 * A layout rule kept by a {@link SolverContainer}; the rule kind is the subclass.
 */
public abstract class Rule {

    /** Id of the rule in its solver container. */
    public int ruleID;

    /**
     * A connector glued to up to two shapes: the connector's start sits on connection site A of
     * shape A, its end on site B of shape B.
     */
    public static class ConnectorRule extends Rule {

        /** Shape id of the connector. */
        public long connectorID;

        /** Shape id at the connector's start, 0 if not glued. */
        public long shapeIDA;

        /** Shape id at the connector's end, 0 if not glued. */
        public long shapeIDB;

        /** Connection site index on shape A, -1 if none. */
        public int connectionSiteIDA = -1;

        /** Connection site index on shape B, -1 if none. */
        public int connectionSiteIDB = -1;

        /**
         * @param connectorID shape id of the connector
         */
        public ConnectorRule(int connectorID) {
            // The int is widened into the long field, so ids outside int range cannot be passed
            // here. The rule starts unglued: shape ids 0, site indexes -1.
            this.connectorID = connectorID;
        }

        @Override
        public String toString() {
            return "ConnectorRule[" + ruleID + ": " + connectorID + " from " + shapeIDA + "/" + connectionSiteIDA
                    + " to " + shapeIDB + "/" + connectionSiteIDB + "]";
        }
    }
}
