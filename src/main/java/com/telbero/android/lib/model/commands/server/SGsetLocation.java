/*
 * Builds the setLocation server command from a position fix, or from an empty placeholder when the
 * fix is not valid. The constructor stores the flag and the coordinates, then
 * createAndSetParameters picks one of two parameter shapes. The first is Parameters wrapping a
 * location with longitude, latitude and accuracy; the second is emptyObject, whose location has no
 * fields.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGsetLocation extends SGServerCommand implements CloseViewListener {

    boolean isValidLocationInstance;
    double longtitude;
    double latitude;
    float accuracy;

    /**
     * Longitude comes before latitude; for example, (true, 8.5, 47.3, 10f) yields
     * location{longtitude 8.5, latitude 47.3, accuracy 10.0}.
     */
    public SGsetLocation(boolean isValidLocationInstance, double longtitude, double latitude, float accuracy) {
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.isValidLocationInstance = isValidLocationInstance;
        createAndSetParameters();
    }

    private void createAndSetParameters() {
        if (this.isValidLocationInstance) {
            location loc = new location(this.longtitude, this.latitude, this.accuracy);
            super.setParametersForCompleteJson("setLocation", new Parameters(loc));
        } else {
            super.setParametersForCompleteJson("setLocation", new emptyObject());
        }
    }

    class location {

        double longtitude;

        double latitude;

        float accuracy;

        public location(double longtitude, double latitude, float accuracy) {
            this.longtitude = longtitude;
            this.latitude = latitude;
            this.accuracy = accuracy;
        }
    }

    class Parameters {

        location location;

        public Parameters(location location) {
            this.location = location;
        }
    }

    class emptyObject {

        /**
         * Inside emptyObject, this type is the nested empty location class below, which shadows
         * the outer location class.
         */
        location location;

        public emptyObject() {
            this.location = new location();
        }

        // Serialized as an empty location object when no valid location is available
        class location {
        }
    }
}
