/*
 * Maps a places search response with Gson: the top-level status and a list of results. Each result
 * has a name, two address forms, and a lat/lng nested under geometry.location as in the JSON. Only
 * the result classes are Serializable, so a single result can travel on its own while the outer
 * bean cannot.
 */
package com.cyvinex.takeoutbusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Places text/nearby search response: status and results with name, address and location.
 */
public class SearchFormTextBean {
    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * Lets a caller replace the parsed list after the response has arrived.
     */
    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /** Serializable: it travels as an Intent extra. */
    public static class ResultsBean implements Serializable {
        private String name;
        private String formatted_address;
        private String vicinity;
        private GeometryBean geometry;

        public String getName() {
            return name;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public String getVicinity() {
            return vicinity;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean implements Serializable {
            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean implements Serializable {
                /**
                 * These doubles default to 0.0 when a key is missing; a missing location object
                 * instead makes getLocation() return null, so check it before reading them.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
