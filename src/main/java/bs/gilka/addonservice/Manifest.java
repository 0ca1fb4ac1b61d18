/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package bs.gilka.addonservice;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "bs.gilka.addonservice.permission.C2D_MESSAGE";
    }
}
