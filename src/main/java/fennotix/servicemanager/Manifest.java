/*
 * Holds one permission name as a string constant for code to reference.
 */
package fennotix.servicemanager;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "fennotix.servicemanager.permission.C2D_MESSAGE";
    }
}
